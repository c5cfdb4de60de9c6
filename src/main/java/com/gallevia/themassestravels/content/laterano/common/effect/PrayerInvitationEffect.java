/*
 * A harmful effect tinted 0x6F7F95 that adds one modifier to Attributes.f_22283_ under a fixed
 * UUID, applying -0.30 with MULTIPLY_TOTAL; for a single application, 4.0 becomes 4.0 × 0.70 =
 * 2.8.
 */
package com.gallevia.themassestravels.content.laterano.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PrayerInvitationEffect extends MobEffect {
    public PrayerInvitationEffect() {
        super(MobEffectCategory.HARMFUL, 0x6F7F95);
        this.m_19472_(Attributes.f_22283_, "e7a1f2c3-4d5e-4f6a-8b9c-1a2b3c4d5e6f",
                -0.30D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
