// Stand-in for net.minecraftforge.event.entity.EntityLeaveLevelEvent.
package net.minecraftforge.event.entity;

public class EntityLeaveLevelEvent {
}
