// Stand-in for net.minecraft.world.entity.OwnableEntity: entity with an owner
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    LivingEntity m_269323_(); // getOwner
}
