// Stand-in for net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

public class BlockItem {
}
