/*
 * Defines a harmful effect that stops an entity. A -1.0 MULTIPLY_TOTAL modifier scales one
 * attribute to zero. When f_46443_ is not set, m_6742_ also resets motion to Vec3.f_82478_, calls
 * m_26573_ on a PathfinderMob's m_21573_ result, raises m_146888_ to at least m_146891_, and emits
 * snowflake particles.
 */
package com.gallevia.themassestravels.content.originium.common.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class FrozenMobEffect extends MobEffect {

    private static final String MOVE_SPEED_MODIFIER_UUID = "2b8e6f41-c9d3-4a75-8e10-6d4f9a3c7b28";

    /**
     * Particles are spawned only when the entity's f_19797_ is a multiple of this value, which
     * gives one burst every 10 counts.
     */
    private static final int FREEZE_PARTICLE_INTERVAL_TICKS = 10;

    public FrozenMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xBFE9FF);
        this.m_19472_(Attributes.f_22279_, MOVE_SPEED_MODIFIER_UUID, -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Level level = entity.m_9236_();
        if (level.f_46443_) {
            return;
        }

        entity.m_20256_(Vec3.f_82478_);
        if (entity instanceof PathfinderMob pathfinderMob) {
            pathfinderMob.m_21573_().m_26573_();
        }

        // Force freeze visual and block heat recovery while this effect remains active.
        if (entity.m_142079_()) {
            // ChillMobEffect uses min here; max never lowers the value. A value of 50 with a cap
            // of 140 jumps to 140, and a value of 200 stays at 200.
            entity.m_146917_(Math.max(entity.m_146888_(), entity.m_146891_()));
        }

        // Periodic snowflake particles while frozen.
        if (entity.f_19797_ % FREEZE_PARTICLE_INTERVAL_TICKS == 0 && entity.m_9236_() instanceof ServerLevel serverLevel) {
            // Spawns six particles centred halfway up m_20206_. The spread is 0.4 of m_20205_ on
            // both horizontal axes and 0.35 of m_20206_ vertically, and the speed is 0.01.
            serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                            entity.m_20185_(),
                            entity.m_20186_() + entity.m_20206_() * 0.5,
                            entity.m_20189_(),
                            6,
                            entity.m_20205_() * 0.4,
                            entity.m_20206_() * 0.35,
                            entity.m_20205_() * 0.4,
                            0.01
            );
        }
    }
}
