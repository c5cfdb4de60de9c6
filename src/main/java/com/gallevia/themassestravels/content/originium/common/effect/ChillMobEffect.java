/*
 * Defines a harmful effect that scales two attributes by 0.70, and in m_6742_ raises an entity's
 * m_146888_ value by 3 per call, capped at m_146891_, unless f_46443_ is set or m_142079_ is
 * false.
 */
package com.gallevia.themassestravels.content.originium.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public final class ChillMobEffect extends MobEffect {

    private static final String MOVE_SPEED_MODIFIER_UUID = "7c3f9a52-1d64-4b8e-9f20-8a5c6d7e1b30";
    private static final String ATTACK_SPEED_MODIFIER_UUID = "9a1d5e73-8b2c-4f67-a0d4-3e6f8c9b2a51";

    /**
     * Under MULTIPLY_TOTAL, an amount of -0.30 multiplies each affected attribute by 0.70.
     */
    private static final double SLOWDOWN = -0.30;
    private static final int FREEZE_GAIN_PER_TICK = 3;

    public ChillMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x9FD8E8);
        this.m_19472_(Attributes.f_22279_, MOVE_SPEED_MODIFIER_UUID, SLOWDOWN, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, ATTACK_SPEED_MODIFIER_UUID, SLOWDOWN, AttributeModifier.Operation.MULTIPLY_TOTAL);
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

        if (!entity.m_142079_()) {
            return;
        }

        // Adds the gain and then clamps it: if m_146888_ is 10 and m_146891_ is 140, the new value
        // is 13; if m_146888_ is 139, the result is 140, not 142.
        entity.m_146917_(Math.min(entity.m_146891_(), entity.m_146888_() + FREEZE_GAIN_PER_TICK));
    }
}
