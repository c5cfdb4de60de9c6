// Stand-in for net.minecraft.world.item.ArrowItem.
package net.minecraft.world.item;

public class ArrowItem {
}
