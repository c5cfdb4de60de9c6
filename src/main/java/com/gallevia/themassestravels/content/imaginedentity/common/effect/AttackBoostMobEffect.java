/*
 * Defines a beneficial mob effect that carries exactly one attribute modifier. The constructor
 * fixes the modifier's color, id and amount for each instance.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class AttackBoostMobEffect extends MobEffect {
    public AttackBoostMobEffect(int color, String modifierId, double amount) {
        super(MobEffectCategory.BENEFICIAL, color);
        // The modifier uses MULTIPLY_TOTAL, which scales the attribute's final value by 1 plus the
        // amount. For example, an amount of 0.25 turns 8 into 10.
        this.m_19472_(Attributes.f_22281_, modifierId, amount, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
