// Stand-in for net.minecraft.world.entity.monster.WitherSkeleton: undead wither skeleton
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly; the real class sits under AbstractSkeleton.
 */
public class WitherSkeleton extends Monster {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() { // getMobType
        return MobType.f_21641_;
    }
}
