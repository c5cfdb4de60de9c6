/*
 * Makes entities that carry the extreme gravity effect fall faster and spares them fall damage.
 * tick adds a fixed downward push on each tick where the entity is already moving down and no skip
 * condition applies, and it resets a float field on the entity to zero. cancelFallDamage cancels
 * the fall event for any entity that carries the effect. isAffected also requires a positive value
 * from the effect instance.
 */
package com.gallevia.themassestravels.content.gravity.common.service;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public final class ExtremeGravityService {
    private static final double EXTRA_FALL_ACCELERATION = 0.32D;

    private ExtremeGravityService() {
    }

    public static void tick(LivingEntity entity) {
        // Entities without the effect return at once, as do entities for which any of the listed
        // state checks holds.
        if (!entity.m_21023_(ModMobEffects.EXTREME_GRAVITY.get())
                || entity.m_20096_()
                || entity.m_20159_()
                || entity.m_20068_()
                || entity.m_20069_()
                || entity.m_6147_()
                || entity.m_21255_()) {
            return;
        }

        if (entity instanceof Player player && player.m_150110_().f_35935_) {
            return;
        }

        Vec3 motion = entity.m_20184_();
        // Only downward motion is boosted, so the rising part of a jump (vertical component at or
        // above zero) is left alone.
        if (motion.f_82480_ >= 0.0D) {
            return;
        }

        // The push stacks with whatever speed the entity already has, so a vertical speed of -0.1
        // becomes -0.42 after one boosted tick.
        entity.f_19789_ = 0.0F;
        entity.m_20256_(motion.m_82520_(0.0D, -EXTRA_FALL_ACCELERATION, 0.0D));
    }

    public static void cancelFallDamage(LivingFallEvent event) {
        // This check looks only at whether the effect is present, unlike isAffected, which also
        // needs a positive value from the instance.
        if (event.getEntity().m_21023_(ModMobEffects.EXTREME_GRAVITY.get())) {
            event.setCanceled(true);
        }
    }

    public static boolean isAffected(LivingEntity entity) {
        MobEffectInstance instance = entity.m_21124_(ModMobEffects.EXTREME_GRAVITY.get());
        // An absent effect gives a null instance and returns false.
        return instance != null && instance.m_19557_() > 0;
    }
}
