/*
 * Declares a neutral mob effect with a fixed color and no behavior of its own;
 * ExtremeGravityService acts on entities that carry it.
 */
package com.gallevia.themassestravels.content.gravity.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ExtremeGravityEffect extends MobEffect {
    public ExtremeGravityEffect() {
        super(MobEffectCategory.NEUTRAL, 0x493D63);
    }
}
