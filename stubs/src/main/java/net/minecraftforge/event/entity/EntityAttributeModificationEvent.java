// Stand-in for net.minecraftforge.event.entity.EntityAttributeModificationEvent.
package net.minecraftforge.event.entity;

public class EntityAttributeModificationEvent {
}
