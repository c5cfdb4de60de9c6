// Stand-in for net.minecraft.world.entity.OwnableEntity: an entity with an owner
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity m_269323_(); // getOwner
}
