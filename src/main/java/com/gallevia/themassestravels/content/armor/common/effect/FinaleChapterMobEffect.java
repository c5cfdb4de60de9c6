/*
 * Harmful status effect with color 0xD96A7D that overrides nothing, so category and color are all
 * it defines.
 */
package com.gallevia.themassestravels.content.armor.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class FinaleChapterMobEffect extends MobEffect {
    public FinaleChapterMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xD96A7D);
    }
}
