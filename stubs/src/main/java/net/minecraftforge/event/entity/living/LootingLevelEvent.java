// Stand-in for net.minecraftforge.event.entity.living.LootingLevelEvent.
package net.minecraftforge.event.entity.living;

public class LootingLevelEvent {
}
