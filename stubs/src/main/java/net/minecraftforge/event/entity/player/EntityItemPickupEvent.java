// Stand-in for net.minecraftforge.event.entity.player.EntityItemPickupEvent.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent {
}
