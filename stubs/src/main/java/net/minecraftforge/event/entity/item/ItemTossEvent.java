// Stand-in for net.minecraftforge.event.entity.item.ItemTossEvent.
package net.minecraftforge.event.entity.item;

public class ItemTossEvent {
}
