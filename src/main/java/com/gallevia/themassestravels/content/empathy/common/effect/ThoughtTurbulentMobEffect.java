/*
 * A harmful mob effect with colour 0xD4B64D and no attribute modifiers or other behaviour of its
 * own.
 */
package com.gallevia.themassestravels.content.empathy.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ThoughtTurbulentMobEffect extends MobEffect {
    public ThoughtTurbulentMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xD4B64D);
    }
}
