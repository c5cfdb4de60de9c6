/*
 * Copies a source entity's shareable effects onto target entities and collects, for the caller to
 * sync, the targets whose shared-effect marks changed. Beneficial effects are passed on one by one
 * with a reduced amplifier. All shareable harmful effects together become a single Empathy Sorrow
 * effect per target. A thread-local flag stays set for the whole application, which lets the
 * effect-added hook tell these grants apart from other effects.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.content.empathy.common.state.EmpathySharedEffectState;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

final class EmpathyEffectShareApplicator {

    private static final ThreadLocal<Boolean> EFFECT_APPLY_GUARD = ThreadLocal.withInitial(() -> false);

    private EmpathyEffectShareApplicator() {
    }

    static boolean isApplying() {
        return EFFECT_APPLY_GUARD.get();
    }

    static void applySharedEffects(LivingEntity source, List<LivingEntity> targets, List<LivingEntity> changedTargets) {
        // Without the guard, each granted effect would reach onEffectAdded on the target and could
        // be shared onward again; the finally block clears the flag even if a grant throws.
        EFFECT_APPLY_GUARD.set(true);
        try {
            applyBeneficialEffects(source, targets, changedTargets);
            applyHarmfulEffects(source, targets, changedTargets);
        } finally {
            EFFECT_APPLY_GUARD.set(false);
        }
    }

    private static void applyBeneficialEffects(LivingEntity source, List<LivingEntity> targets, List<LivingEntity> changedTargets) {
        for (MobEffectInstance effectInstance : source.m_21220_()) {
            if (!EmpathyEffectShareRules.isShareableBeneficialEffect(source, effectInstance)) {
                continue;
            }

            // Amplifier 2 with a reduction of 1 is shared at 1; amplifier 0 stays at 0 because of
            // the clamp.
            int sharedAmplifier = Math.max(0, effectInstance.m_19564_() - EmpathyEffectShareRules.beneficialAmplifierReduction());
            MobEffect effect = effectInstance.m_19544_();
            for (LivingEntity ally : targets) {
                MobEffectInstance sharedEffect = new MobEffectInstance(
                        effect,
                        EmpathyEffectShareRules.sharedDurationFor(effect),
                        sharedAmplifier,
                        true,
                        false,
                        true
                );
                // mark runs only when the grant succeeded, and a target enters changedTargets at
                // most once, however many of its effects changed.
                if (ally.m_147207_(sharedEffect, source) && EmpathySharedEffectState.mark(ally, effect, sharedAmplifier) && !changedTargets.contains(ally)) {
                    changedTargets.add(ally);
                }
            }
        }
    }

    private static void applyHarmfulEffects(LivingEntity source, List<LivingEntity> targets, List<LivingEntity> changedTargets) {
        // Harmful effects are not copied one by one; a single shareable harmful effect is enough
        // to grant one sorrow at the configured amplifier.
        if (!EmpathyEffectShareRules.shareHarmfulEffectsAsSorrow() || !EmpathyEffectShareRules.hasShareableHarmfulEffect(source)) {
            return;
        }

        MobEffect sorrow = ModMobEffects.EMPATHY_SORROW.get();
        for (LivingEntity ally : targets) {
            MobEffectInstance sharedSorrow = new MobEffectInstance(
                    sorrow,
                    EmpathyEffectShareRules.sorrowSharedDurationTicks(),
                    EmpathyEffectShareRules.sorrowAmplifier(),
                    true,
                    false,
                    true
            );
            if (ally.m_147207_(sharedSorrow, source) && EmpathySharedEffectState.mark(ally, sorrow, EmpathyEffectShareRules.sorrowAmplifier()) && !changedTargets.contains(ally)) {
                changedTargets.add(ally);
            }
        }
    }
}
