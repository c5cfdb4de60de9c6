// Stand-in for net.minecraft.world.entity.FlyingMob: mob that flies and takes no fall damage
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's FlyingMob, travel is not overridden, so gravity still pulls these mobs down.
 */
public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { // causeFallDamage
        return false;
    }
}
