/*
 * Beneficial status effect given together with the burst; while it lasts, CombustionService blocks
 * combustion damage and refills abundance.
 */
package com.gallevia.themassestravels.content.combustion.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class CombustionImmunityMobEffect extends MobEffect {
    public CombustionImmunityMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xe8a84b);
    }
}
