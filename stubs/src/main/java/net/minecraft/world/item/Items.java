// Stand-in for net.minecraft.world.item.Items.
package net.minecraft.world.item;

public class Items {
}
