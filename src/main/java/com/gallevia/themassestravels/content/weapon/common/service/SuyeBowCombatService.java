/*
 * Adds extra effects after damage from an arrow whose persistent data carries the
 * "TheMassesTravelsSuyeBowArrow" flag, and schedules one delayed repeat of that damage per arrow
 * and target. queueSecondaryHit puts a pending hit into a static list with a due tick, and
 * tickServer must run for each level to replay the due entries and drop them. applyOnActualDamage
 * takes the damage actually dealt and adds dark damage, termination stacks and capped follow-up
 * hits of two custom damage types. The SECONDARY_HIT thread-local marks a replay, so the replay
 * neither queues another hit nor repeats these effects.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public final class SuyeBowCombatService {
  /**
   * Dark damage is the dealt damage times this, so 5 dealt gives 60 dark.
   */
  private static final float APOPTOSIS_MULTIPLIER = 12.0F;
  /**
   * With 5 dealt, the true follow-up is 1.25 and the magic follow-up (next constant) is 2.5.
   */
  private static final float TRUE_FOLLOW_UP = 0.25F;
  private static final float MAGIC_FOLLOW_UP = 0.5F;
  /**
   * Fraction of current health taken as true damage while the target is above half of m_21233_.
   */
  private static final float HIGH_HEALTH_TRUE = 0.035F;
  /**
   * Fraction of missing health taken as magic damage once the target is at or below half.
   */
  private static final float LOW_HEALTH_MAGIC = 0.05F;
  private static final int SECONDARY_HIT_DELAY_TICKS = 2;
  // Set while a queued secondary hit is being applied, so it neither re-queues nor re-triggers effects.
  private static final ThreadLocal<Boolean> SECONDARY_HIT = ThreadLocal.withInitial(() -> false);
  /**
   * Holds entries for every level; each tickServer call handles only the entries whose level
   * matches its own.
   */
  private static final List<PendingSecondaryHit> PENDING_SECONDARY_HITS = new ArrayList<>();

  private SuyeBowCombatService() {
  }

  public static void queueSecondaryHit(LivingEntity target, DamageSource source, float rawAmount) {
    // A replay running inside tickServer sets SECONDARY_HIT, and returning here stops it from
    // queuing yet another hit.
    if (Boolean.TRUE.equals(SECONDARY_HIT.get()) || target == null || source == null || rawAmount <= 0.0F) {
      return;
    }
    if (target.m_9236_().f_46443_
        || !(source.m_7640_() instanceof AbstractArrow arrow)
        || !arrow.getPersistentData().m_128471_("TheMassesTravelsSuyeBowArrow")) {
      return;
    }
    // The mark is recorded before queuing, so the same arrow hitting the same target again queues
    // nothing.
    if (!markTargetForSecondaryHit(arrow, target) || !(target.m_9236_() instanceof ServerLevel serverLevel)) {
      return;
    }

    // The target is stored by UUID and looked up again when the hit is due, and the original
    // source and raw amount are reused unchanged.
    PENDING_SECONDARY_HITS.add(new PendingSecondaryHit(
        serverLevel,
        target.m_20148_(),
        source,
        rawAmount,
        serverLevel.m_46467_() + SECONDARY_HIT_DELAY_TICKS));
  }

  public static void tickServer(ServerLevel level) {
    long now = level.m_46467_();
    Iterator<PendingSecondaryHit> iterator = PENDING_SECONDARY_HITS.iterator();
    while (iterator.hasNext()) {
      PendingSecondaryHit hit = iterator.next();
      // Entries for other levels, or not yet due (dueTick greater than now), stay in the list for
      // a later call.
      if (hit.level != level || hit.dueTick > now) {
        continue;
      }
      Entity entity = level.m_8791_(hit.targetId);
      if (entity instanceof LivingEntity living && living.m_6084_()) {
        SECONDARY_HIT.set(true);
        try {
          living.f_19802_ = 0;
          living.m_6469_(hit.source, hit.rawAmount);
        } finally {
          // remove() brings the thread-local back to its initial false.
          SECONDARY_HIT.remove();
        }
      }
      // The entry is dropped even when the target is gone or dead, so each entry runs at most
      // once.
      iterator.remove();
    }
  }

  public static void applyOnActualDamage(LivingEntity target, DamageSource source, float actualDamage) {
    if (target == null || source == null || target.m_9236_().f_46443_ || actualDamage <= 0.0F || !target.m_6084_()) {
      return;
    }
    if (!(source.m_7640_() instanceof AbstractArrow arrow)
        || !(source.m_7639_() instanceof LivingEntity attacker)
        || !arrow.getPersistentData().m_128471_("TheMassesTravelsSuyeBowArrow")) {
      return;
    }
    // The replayed damage from tickServer lands here too and is skipped, so it adds no dark
    // damage, stacks or follow-ups.
    if (Boolean.TRUE.equals(SECONDARY_HIT.get())) {
      return;
    }

    float primaryDealt = actualDamage;
    DarkService.applyDarkDamage(
        target,
        primaryDealt * APOPTOSIS_MULTIPLIER,
        attacker);
    FinaleToolCombatService.addTerminationStacks(
        attacker,
        target,
        2);

    // Each follow-up is capped by hurtFollowUp, so with 4 dealt the target takes up to 1 true and
    // then up to 2 magic damage.
    hurtFollowUp(target, trueDamageSource(attacker), primaryDealt * TRUE_FOLLOW_UP);
    hurtFollowUp(target, magicDamageSource(attacker), primaryDealt * MAGIC_FOLLOW_UP);
    // The earlier damage calls may have left the target dead, so the health-based hit is skipped.
    if (!target.m_6084_()) {
      return;
    }

    // With m_21233_ at 40: health 30 is above 20 and gives 30 × 0.035 = 1.05 true damage, and
    // health 10 gives (40 − 10) × 0.05 = 1.5 magic damage.
    float healthAfterMagic = target.m_21223_();
    if (healthAfterMagic > target.m_21233_() * 0.5F) {
      hurtFollowUp(target, trueDamageSource(attacker), healthAfterMagic * HIGH_HEALTH_TRUE);
    } else {
      // Clamped at zero in case current health is above m_21233_.
      float missingHealth = Math.max(0.0F, target.m_21233_() - healthAfterMagic);
      hurtFollowUp(target, magicDamageSource(attacker), missingHealth * LOW_HEALTH_MAGIC);
    }
  }

  // Follow-up damage is capped so that it never kills the target on its own.
  private static void hurtFollowUp(LivingEntity target, DamageSource source, float amount) {
    if (amount <= 0.0F || !target.m_6084_()) {
      return;
    }
    float beforeDamage = target.m_21223_();
    // With 3 health the cap is 2.99, and with 0.01 or less no damage is applied.
    float damageCap = Math.max(0.0F, beforeDamage - 0.01F);
    if (damageCap <= 0.0F) {
      return;
    }
    target.m_6469_(source, Math.min(amount, damageCap));
  }

  private static DamageSource trueDamageSource(LivingEntity attacker) {
    return source(attacker, ModDamageTypes.SUYE_TRUE);
  }

  private static DamageSource magicDamageSource(LivingEntity attacker) {
    return source(attacker, ModDamageTypes.SUYE_MAGIC);
  }

  /**
   * Only a ServerLevel builds the custom type from the registry; otherwise the method returns the
   * source from m_269291_().m_269425_(), not the requested type.
   */
  private static DamageSource source(LivingEntity attacker, ResourceKey<DamageType> type) {
    Level level = attacker.m_9236_();
    if (level instanceof ServerLevel serverLevel) {
      Holder<DamageType> holder = serverLevel.m_9598_()
          .m_175515_(Registries.f_268580_)
          .m_246971_(type);
      return new DamageSource(holder, attacker);
    }
    return attacker.m_269291_().m_269425_();
  }

  // Records the target on the arrow; returns false if this arrow already hit it.
  private static boolean markTargetForSecondaryHit(AbstractArrow arrow, LivingEntity target) {
    // Targets are keyed by UUID string inside a nested compound on the arrow.
    String targetId = target.m_20148_().toString();
    CompoundTag arrowData = arrow.getPersistentData();
    CompoundTag hitTargets = arrowData.m_128469_("TheMassesTravelsSuyeBowArrowHitTargets");
    if (hitTargets.m_128471_(targetId)) {
      return false;
    }
    hitTargets.m_128379_(targetId, true);
    // The compound is written back so that it stays stored in the arrow data even when it was not
    // there before.
    arrowData.m_128365_("TheMassesTravelsSuyeBowArrowHitTargets", hitTargets);
    return true;
  }

  private record PendingSecondaryHit(
      ServerLevel level,
      UUID targetId,
      DamageSource source,
      float rawAmount,
      long dueTick) {
  }
}
