/*
 * Registers a harmful status effect with a fixed tint colour and no custom behaviour of its own.
 */
package com.gallevia.themassestravels.content.amiya.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** 余烬终章：有害状态效果。 */
public final class CinderFinaleEffect extends MobEffect {
    public CinderFinaleEffect() {
        super(MobEffectCategory.HARMFUL, 0xD96A7D);
    }
}
