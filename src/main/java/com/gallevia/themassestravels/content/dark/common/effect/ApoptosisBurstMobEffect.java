/*
 * Harmful effect that calls DarkService.applyBurstDamage on the affected entity at intervals.
 */
package com.gallevia.themassestravels.content.dark.common.effect;

import com.gallevia.themassestravels.content.dark.common.service.DarkService;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class ApoptosisBurstMobEffect extends MobEffect {
    public ApoptosisBurstMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x5b5b5b);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Passes only on multiples of 20, so a duration counting down from 45 bursts at 40 and
        // then at 20.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        DarkService.applyBurstDamage(entity);
    }
}
