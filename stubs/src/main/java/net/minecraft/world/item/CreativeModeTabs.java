// Stand-in for net.minecraft.world.item.CreativeModeTabs.
package net.minecraft.world.item;

public class CreativeModeTabs {
}
