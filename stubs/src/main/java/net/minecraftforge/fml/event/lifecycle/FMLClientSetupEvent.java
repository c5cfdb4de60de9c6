// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: client setup
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
