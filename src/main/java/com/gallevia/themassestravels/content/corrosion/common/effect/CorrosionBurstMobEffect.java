/*
 * Defines a harmful mob effect tinted 0x3A758E that has no ticking or attribute logic of its own.
 */
package com.gallevia.themassestravels.content.corrosion.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class CorrosionBurstMobEffect extends MobEffect {
    public CorrosionBurstMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x3A758E);
    }
}
