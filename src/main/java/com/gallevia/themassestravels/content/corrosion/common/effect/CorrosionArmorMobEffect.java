/*
 * Defines a harmful mob effect tinted 0x4E7E92 that lowers Attributes.f_22284_ through an ADDITION
 * modifier. The amount is negated, so a positive armorLoss reduces the value, and the caller
 * supplies the modifier id.
 */
package com.gallevia.themassestravels.content.corrosion.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class CorrosionArmorMobEffect extends MobEffect {
    public CorrosionArmorMobEffect(double armorLoss, String modifierId) {
        super(MobEffectCategory.HARMFUL, 0x4E7E92);
        m_19472_(Attributes.f_22284_, modifierId, -armorLoss, AttributeModifier.Operation.ADDITION);
    }
}
