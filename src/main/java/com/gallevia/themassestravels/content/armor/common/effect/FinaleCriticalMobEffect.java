/*
 * Beneficial status effect with color 0xD8C56B that overrides nothing, so category and color are
 * all it defines.
 */
package com.gallevia.themassestravels.content.armor.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class FinaleCriticalMobEffect extends MobEffect {
    public FinaleCriticalMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD8C56B);
    }
}
