/*
 * Harmful status effect with a fixed colour value; CombustionService applies it when an entity's
 * combustion abundance runs out.
 */
package com.gallevia.themassestravels.content.combustion.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class CombustionBurstMobEffect extends MobEffect {
    public CombustionBurstMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xd55331);
    }
}
