/*
 * Beneficial mob effect with a fixed colour that overrides no behaviour of the base effect.
 */
package com.gallevia.themassestravels.content.thought.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class MindBoundaryEffect extends MobEffect {

    public MindBoundaryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9370DB);
    }

}
