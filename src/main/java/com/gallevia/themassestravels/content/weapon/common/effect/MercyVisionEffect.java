/*
 * Beneficial mob effect with a fixed color and no attribute modifiers of its own.
 */
package com.gallevia.themassestravels.content.weapon.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class MercyVisionEffect extends MobEffect {
    public MercyVisionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xC9A7D8);
    }
}
