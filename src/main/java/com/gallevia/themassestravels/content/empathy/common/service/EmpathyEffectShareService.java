/*
 * Shares effects between nearby entities that have visual empathy at three points: when a
 * qualifying effect is added, on each share interval, and when a target newly enters range.
 * tickServer runs the range check on every tick and runs the interval share and the pruning of
 * shared-effect marks on their own intervals. RANGE_TRACKER keeps, for each source UUID, the
 * target UUIDs that were in range at the last check.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.content.empathy.common.state.EmpathySharedEffectState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public final class EmpathyEffectShareService {

    /**
     * Maps each source UUID to the targets in range at its last range check; the stored sets are
     * mutable HashSets.
     */
    private static final Map<UUID, Set<UUID>> RANGE_TRACKER = new HashMap<>();

    private EmpathyEffectShareService() {
    }

    public static void onEffectAdded(LivingEntity livingEntity, MobEffectInstance effectInstance) {
        // Effects granted by the applicator fire this hook too; returning here stops them from
        // being shared on again.
        if (EmpathyEffectShareApplicator.isApplying()) {
            return;
        }
        if (!ModCommonConfig.empathyEffectShareEnabled() || !EmpathyStateService.hasVisualEmpathy(livingEntity)) {
            return;
        }
        if (!EmpathyEffectShareRules.isImmediateShareTrigger(effectInstance)) {
            return;
        }
        shareEffects(livingEntity);
    }

    public static void tickServer(LivingEntity livingEntity) {
        if (!ModCommonConfig.empathyEffectShareEnabled()) {
            RANGE_TRACKER.remove(livingEntity.m_20148_());
            return;
        }
        updateImmediateRangeEntries(livingEntity);
        // Both intervals must be positive, because a modulo by zero throws. With an interval of
        // 20, sharing happens at tick counts 0, 20, 40 and so on.
        if (livingEntity.f_19797_ % ModCommonConfig.empathyEffectShareIntervalTicks() == 0) {
            shareEffects(livingEntity);
        }
        if (livingEntity.f_19797_ % ModCommonConfig.empathyEffectValidationIntervalTicks() == 0) {
            pruneSharedEffects(livingEntity);
        }
    }

    public static void shareEffects(LivingEntity source) {
        if (!ModCommonConfig.empathyEffectShareEnabled() || !EmpathyStateService.hasVisualEmpathy(source)) {
            RANGE_TRACKER.remove(source.m_20148_());
            return;
        }

        List<LivingEntity> nearbyAllies = collectNearbyTargets(source);
        if (nearbyAllies.isEmpty()) {
            return;
        }
        List<LivingEntity> changedTargets = new ArrayList<>();
        EmpathyEffectShareApplicator.applySharedEffects(source, nearbyAllies, changedTargets);
        for (LivingEntity changedTarget : changedTargets) {
            EmpathySyncCoordinator.syncSharedEffects(changedTarget);
        }
    }

    public static void onLivingEntityRemoved(LivingEntity entity) {
        UUID entityUuid = entity.m_20148_();
        RANGE_TRACKER.remove(entityUuid);
        // Removes the entity as a target from every source's set, then drops any sets left empty.
        RANGE_TRACKER.values().forEach(targetIds -> targetIds.remove(entityUuid));
        RANGE_TRACKER.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    private static void pruneSharedEffects(LivingEntity entity) {
        if (!EmpathySharedEffectState.hasAny(entity)) {
            return;
        }

        CompoundTag sharedEffects = EmpathySharedEffectState.getAll(entity);
        CompoundTag activeSharedEffects = new CompoundTag();
        for (String effectKey : sharedEffects.m_128431_()) {
            ResourceLocation effectId = ResourceLocation.m_135820_(effectKey);
            if (effectId == null) {
                continue;
            }
            MobEffect effect = (MobEffect) ForgeRegistries.MOB_EFFECTS.getValue(effectId);
            if (effect == null) {
                continue;
            }
            MobEffectInstance activeEffect = entity.m_21124_(effect);
            if (activeEffect == null) {
                continue;
            }

            int amplifier = sharedEffects.m_128451_(effectKey);
            // An entry survives only when its effect id parses, the effect is registered and
            // active on the entity, and it still has the marked amplifier. For example, a mark at
            // amplifier 1 is dropped when the active effect is at 2.
            if (activeEffect.m_19564_() != amplifier) {
                continue;
            }
            activeSharedEffects.m_128405_(effectKey, amplifier);
        }

        if (EmpathySharedEffectState.replaceAll(entity, activeSharedEffects)) {
            EmpathySyncCoordinator.syncSharedEffects(entity);
        }
    }

    private static List<LivingEntity> collectNearbyTargets(LivingEntity source) {
        double shareRadius = ModCommonConfig.empathyEffectShareRadius();
        // The query box is a cube around the source, so the squared-distance check trims it to a
        // sphere: a radius of 8 keeps candidates with a squared distance up to 64.
        List<LivingEntity> targets = source.m_9236_().m_6443_(
                LivingEntity.class,
                source.m_20191_().m_82400_(shareRadius),
                candidate -> candidate != source
                        && candidate.m_6084_()
                        && EmpathyStateService.hasVisualEmpathy(candidate)
                        && candidate.m_20280_(source) <= shareRadius * shareRadius
        );

        int maxTargets = ModCommonConfig.empathyEffectShareMaxTargets();
        // A limit of zero or less means no limit. With a limit of 3 and 5 candidates, the list is
        // sorted by squared distance and the 3 nearest are copied out.
        if (maxTargets > 0 && targets.size() > maxTargets) {
            targets.sort(Comparator.comparingDouble(source::m_20280_));
            return new ArrayList<>(targets.subList(0, maxTargets));
        }
        return targets;
    }

    private static void updateImmediateRangeEntries(LivingEntity source) {
        UUID sourceId = source.m_20148_();
        if (!EmpathyEffectShareRules.hasAnyShareableEffects(source)) {
            // Clearing the entry on either early exit means the next check treats every target in
            // range as new and shares with all of them.
            RANGE_TRACKER.remove(sourceId);
            return;
        }

        List<LivingEntity> nearbyTargets = collectNearbyTargets(source);
        if (nearbyTargets.isEmpty()) {
            RANGE_TRACKER.remove(sourceId);
            return;
        }

        Set<UUID> previousTargetIds = RANGE_TRACKER.getOrDefault(sourceId, Set.of());
        Set<UUID> currentTargetIds = new HashSet<>();
        List<LivingEntity> newlyEnteredTargets = new ArrayList<>();
        for (LivingEntity target : nearbyTargets) {
            UUID targetId = target.m_20148_();
            currentTargetIds.add(targetId);
            // Only targets absent from the last check get the immediate share: with a previous set
            // of A and B and current targets A and C, only C receives it.
            if (!previousTargetIds.contains(targetId)) {
                newlyEnteredTargets.add(target);
            }
        }

        if (!newlyEnteredTargets.isEmpty()) {
            List<LivingEntity> changedTargets = new ArrayList<>();
            EmpathyEffectShareApplicator.applySharedEffects(source, newlyEnteredTargets, changedTargets);
            for (LivingEntity changedTarget : changedTargets) {
                EmpathySyncCoordinator.syncSharedEffects(changedTarget);
            }
        }
        // The set is replaced with the current one each time, so a target that leaves and later
        // comes back counts as newly entered again.
        RANGE_TRACKER.put(sourceId, currentTargetIds);
    }
}
