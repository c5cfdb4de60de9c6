// Stand-in for net.minecraft.world.item.TridentItem.
package net.minecraft.world.item;

public class TridentItem {
}
