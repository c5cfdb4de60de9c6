/*
 * Defines a beneficial mob effect tinted 0x6D9CB4 that has no ticking or attribute logic of its
 * own.
 */
package com.gallevia.themassestravels.content.corrosion.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class CorrosionImmunityMobEffect extends MobEffect {
    public CorrosionImmunityMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x6D9CB4);
    }
}
