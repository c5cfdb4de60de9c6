/*
 * Decides which effects a source may share and reads the sharing settings from ModCommonConfig for
 * the service and the applicator. An effect qualifies when its category fits, when its remaining
 * duration is above the configured minimum for that category, and when the source did not itself
 * receive it through sharing. The thought-load statuses are kept out of the harmful and
 * immediate-trigger checks.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.content.empathy.common.state.EmpathySharedEffectState;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

final class EmpathyEffectShareRules {

    private EmpathyEffectShareRules() {
    }

    static boolean isImmediateShareTrigger(MobEffectInstance effectInstance) {
        if (effectInstance == null || !ModCommonConfig.empathyImmediateShareOnEffectAdded()) {
            return false;
        }

        MobEffect effect = effectInstance.m_19544_();
        // Excluded so that shared sorrow or a thought-load status landing on an entity does not
        // set off an immediate share of its own.
        if (isThoughtLoadStatus(effect)) {
            return false;
        }
        // The comparison is strict: with a minimum of 100 ticks, an effect of 100 ticks does not
        // trigger but one of 101 does. Neutral effects never trigger.
        return effectInstance.m_19557_() > minSourceDurationTicksFor(effect)
                && (effect.m_19483_() == MobEffectCategory.BENEFICIAL || effect.m_19483_() == MobEffectCategory.HARMFUL);
    }

    static boolean isShareableBeneficialEffect(LivingEntity source, MobEffectInstance effectInstance) {
        MobEffect effect = effectInstance.m_19544_();
        // Effects marked on the source reached it through sharing, so skipping them stops effects
        // from being passed along chains of allies.
        return effect.m_19483_() == MobEffectCategory.BENEFICIAL
                && effectInstance.m_19557_() > ModCommonConfig.empathyBeneficialMinSourceDurationTicks()
                && !EmpathySharedEffectState.isMarked(source, effect, effectInstance);
    }

    static boolean hasShareableHarmfulEffect(LivingEntity source) {
        for (MobEffectInstance effectInstance : source.m_21220_()) {
            MobEffect effect = effectInstance.m_19544_();
            if (isThoughtLoadStatus(effect)) {
                continue;
            }
            if (effect.m_19483_() == MobEffectCategory.HARMFUL
                    && effectInstance.m_19557_() > ModCommonConfig.empathyHarmfulMinSourceDurationTicks()
                    && !EmpathySharedEffectState.isMarked(source, effect, effectInstance)) {
                return true;
            }
        }
        return false;
    }

    static boolean hasAnyShareableEffects(LivingEntity source) {
        // Entities without visual empathy never count as having shareable effects, whatever
        // effects they carry.
        if (!EmpathyStateService.hasVisualEmpathy(source)) {
            return false;
        }

        for (MobEffectInstance effectInstance : source.m_21220_()) {
            if (isShareableBeneficialEffect(source, effectInstance)) {
                return true;
            }
        }
        return hasShareableHarmfulEffect(source);
    }

    static int sharedDurationFor(MobEffect effect) {
        // MobEffects.f_19611_ takes the separate night-vision duration setting; every other shared
        // effect uses the general one.
        return effect == MobEffects.f_19611_
                ? ModCommonConfig.empathyNightVisionSharedDurationTicks()
                : ModCommonConfig.empathySharedEffectDurationTicks();
    }

    static int sorrowSharedDurationTicks() {
        return ModCommonConfig.empathySharedEffectDurationTicks();
    }

    static int beneficialAmplifierReduction() {
        return ModCommonConfig.empathyBeneficialAmplifierReduction();
    }

    static boolean shareHarmfulEffectsAsSorrow() {
        return ModCommonConfig.empathyShareHarmfulEffectsAsSorrow();
    }

    static int sorrowAmplifier() {
        return ModCommonConfig.empathySorrowAmplifier();
    }

    private static boolean isThoughtLoadStatus(MobEffect effect) {
        return effect == ModMobEffects.EMPATHY_SORROW.get()
                || effect == ModMobEffects.THOUGHT_TURBULENT.get()
                || effect == ModMobEffects.THOUGHT_BLOCKED.get();
    }

    private static int minSourceDurationTicksFor(MobEffect effect) {
        // Every category other than HARMFUL, neutral included, uses the beneficial minimum.
        return effect.m_19483_() == MobEffectCategory.HARMFUL
                ? ModCommonConfig.empathyHarmfulMinSourceDurationTicks()
                : ModCommonConfig.empathyBeneficialMinSourceDurationTicks();
    }
}
