/*
 * Registers a beneficial effect coloured 0xd7d7d7 that adds no tick behaviour of its own.
 */
package com.gallevia.themassestravels.content.dark.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ApoptosisImmunityMobEffect extends MobEffect {
    public ApoptosisImmunityMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xd7d7d7);
    }
}
