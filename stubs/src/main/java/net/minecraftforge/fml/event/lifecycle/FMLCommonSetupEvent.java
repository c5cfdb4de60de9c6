// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: common setup
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
