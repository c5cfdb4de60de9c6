// Stand-in for net.minecraft.world.item.RecordItem.
package net.minecraft.world.item;

public class RecordItem {
}
