/*
 * Defines a beneficial mob effect tinted 0xD7866A that has no ticking or attribute logic of its
 * own.
 */
package com.gallevia.themassestravels.content.consumable.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class TipsyMobEffect extends MobEffect {
    public TipsyMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD7866A);
    }
}
