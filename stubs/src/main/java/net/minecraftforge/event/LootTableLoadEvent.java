// Stand-in for net.minecraftforge.event.LootTableLoadEvent.
package net.minecraftforge.event;

public class LootTableLoadEvent {
}
