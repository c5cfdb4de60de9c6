// Stand-in for net.minecraft.world.item.BowItem.
package net.minecraft.world.item;

public class BowItem {
}
