// Stand-in for net.minecraftforge.event.entity.player.ItemTooltipEvent.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
}
