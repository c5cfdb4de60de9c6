/*
 * Beneficial mob effect that adds one modifier to Attributes.f_22281_ while active: 0.25 with
 * MULTIPLY_TOTAL, so the final value is multiplied by 1.25 at the first level and by 1.5 at
 * amplifier 1.
 */
package com.gallevia.themassestravels.content.weapon.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class InheritanceMobEffect extends MobEffect {
    public InheritanceMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x6B3E26);
        this.m_19472_(
                Attributes.f_22281_,
                "f4cf6e53-1a6d-4d87-94a2-14c4b9b29a85",
                0.25D,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }
}
