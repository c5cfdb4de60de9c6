/*
 * A harmful mob effect whose only behaviour is a MULTIPLY_TOTAL modifier of -1.0 on
 * Attributes.f_22279_, which scales that attribute's total to zero while the effect is active.
 */
package com.gallevia.themassestravels.content.empathy.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class EmpathySorrowEffect extends MobEffect {
    public EmpathySorrowEffect() {
        super(MobEffectCategory.HARMFUL, 0x7E90A3);
        this.m_19472_(Attributes.f_22279_, "4e7e2e64-bf3b-4d80-89ef-8a18bdb6a4ce", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
