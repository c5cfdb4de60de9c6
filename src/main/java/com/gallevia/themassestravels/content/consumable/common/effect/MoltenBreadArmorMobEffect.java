/*
 * Defines a beneficial mob effect tinted 0xD8783D whose only behaviour is a flat +3.0 ADDITION
 * modifier on Attributes.f_22284_, registered under a fixed identifier string.
 */
package com.gallevia.themassestravels.content.consumable.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MoltenBreadArmorMobEffect extends MobEffect {
    public MoltenBreadArmorMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD8783D);
        m_19472_(Attributes.f_22284_, "f5ec2e1d-d9f3-4f91-8478-91595b1ddc99", 3.0, AttributeModifier.Operation.ADDITION);
    }
}
