/*
 * A harmful mob effect whose only behaviour is a MULTIPLY_TOTAL modifier of -1.0 on
 * Attributes.f_22279_, which brings that attribute's total down to zero while the effect is
 * active.
 */
package com.gallevia.themassestravels.content.empathy.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ThoughtBlockedMobEffect extends MobEffect {
    public ThoughtBlockedMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xC74F4F);
        this.m_19472_(Attributes.f_22279_, "3b1bf8e6-6e3c-4f03-9b8f-27d747d8b9b0", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
