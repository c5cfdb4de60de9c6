/*
 * Registers a harmful effect coloured 0x383838 that adds no tick behaviour of its own.
 */
package com.gallevia.themassestravels.content.dark.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ApoptosisExhaustionMobEffect extends MobEffect {
    public ApoptosisExhaustionMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x383838);
    }
}
