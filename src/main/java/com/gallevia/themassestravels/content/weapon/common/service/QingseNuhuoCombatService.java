/*
 * Runs a delayed five-stage combo that a successful proc queues on the attacker.
 * tryBeginPunishment rolls against PROC_CHANCE and appends a sequence holding base damage, elapsed
 * ticks and the next stage index to a ListTag in the attacker's persistent data. tickServer,
 * called once per tick for that entity, advances every queued sequence and fires each stage as its
 * STAGE_TICKS threshold passes. Stage 2 is a forward thrust and the others are frontal slashes.
 * RESOLVING is raised while stage damage is dealt, so a tryBeginPunishment call on the same thread
 * during that time declines.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 服务端战斗逻辑：处理 15% 概率触发的 0.6/0.6/2.2 惩击连招。
 */
public final class QingseNuhuoCombatService {
    public static final float PROC_CHANCE = 0.15F;

    /**
     * Elapsed-tick thresholds for stages 0 to 4. They must stay ascending, because tickServer
     * fires in index order and stops at the first unmet threshold.
     */
    private static final int[] STAGE_TICKS = {12, 30, 44, 90, 96};
    private static final int THRUST_STAGE = 2;
    private static final double SLASH_RADIUS = 4.0;
    private static final double THRUST_LENGTH = 8.0;
    private static final double THRUST_HALF_WIDTH = 1.5;
    private static final double THRUST_HALF_HEIGHT = 1.5;
    /**
     * Must reach beyond SLASH_RADIUS and the thrust box (about 8.14 at its far corner), since the
     * narrow checks only filter this list.
     */
    private static final double BROAD_RADIUS = 9.0;
    /**
     * Example with base damage 10: each slash deals 6 normal then 6 magic, and the thrust deals 22
     * normal.
     */
    private static final float SLASH_RATIO = 0.6F;
    private static final float THRUST_RATIO = 2.2F;
    /**
     * Per-thread guard that is set only inside applyStage.
     */
    private static final ThreadLocal<Boolean> RESOLVING = ThreadLocal.withInitial(() -> false);

    private static final String BASE_DAMAGE = "BaseDamage";
    private static final String ELAPSED_TICKS = "ElapsedTicks";
    private static final String NEXT_STAGE = "NextStage";

    private QingseNuhuoCombatService() {
    }

    /**
     * Returns false on a null attacker, a failed level or alive check, an active RESOLVING, a
     * non-positive baseDamage, or a roll at or above PROC_CHANCE. Otherwise a new sequence is
     * appended, so several procs can run side by side.
     */
    public static boolean tryBeginPunishment(LivingEntity attacker, float baseDamage) {
        if (attacker == null
                || attacker.m_9236_().f_46443_
                || !attacker.m_6084_()
                || RESOLVING.get()
                || baseDamage <= 0.0F
                || attacker.m_217043_().m_188501_() >= PROC_CHANCE) {
            return false;
        }
        CompoundTag sequence = new CompoundTag();
        sequence.m_128350_(BASE_DAMAGE, baseDamage);
        sequence.m_128405_(ELAPSED_TICKS, 0);
        sequence.m_128405_(NEXT_STAGE, 0);
        pendingSequences(attacker).add(sequence);
        return true;
    }

    public static boolean isPunishmentDamage(DamageSource source) {
        return source != null
                && (source.m_276093_(ModDamageTypes.QINGSE_NUHUO_NORMAL)
                || source.m_276093_(ModDamageTypes.QINGSE_NUHUO_MAGIC));
    }

    /**
     * A dead or removed wielder loses all pending sequences without any of them firing.
     */
    public static void tickServer(LivingEntity wielder) {
        CompoundTag data = wielder.getPersistentData();
        // 9 = list tag, 10 = compound tag
        if (!data.m_128425_("TheMassesTravelsQingseNuhuoPendingPunishments", 9)) {
            return;
        }
        ListTag sequences = data.m_128437_("TheMassesTravelsQingseNuhuoPendingPunishments", 10);
        if (!wielder.m_6084_() || wielder.m_213877_()) {
            data.m_128473_("TheMassesTravelsQingseNuhuoPendingPunishments");
            return;
        }

        // Walks backwards so removing a finished sequence doesn't shift entries still to be
        // visited.
        for (int index = sequences.size() - 1; index >= 0; index--) {
            CompoundTag sequence = sequences.m_128728_(index);
            // elapsed is incremented before the check, so it is 1 on the first tick after queuing
            // and stage 0 fires on the twelfth call.
            int elapsed = sequence.m_128451_(ELAPSED_TICKS) + 1;
            int nextStage = sequence.m_128451_(NEXT_STAGE);
            float baseDamage = sequence.m_128457_(BASE_DAMAGE);

            // Fires every stage whose threshold has been reached, in order. Example: at elapsed 44
            // with nextStage 2, the thrust fires and the loop stops because 44 < 90.
            while (nextStage < STAGE_TICKS.length && elapsed >= STAGE_TICKS[nextStage]) {
                applyStage(wielder, baseDamage, nextStage);
                nextStage++;
            }

            if (nextStage >= STAGE_TICKS.length) {
                sequences.remove(index);
            } else {
                sequence.m_128405_(ELAPSED_TICKS, elapsed);
                sequence.m_128405_(NEXT_STAGE, nextStage);
            }
        }

        // Dropping the empty list lets later calls return at the first check.
        if (sequences.isEmpty()) {
            data.m_128473_("TheMassesTravelsQingseNuhuoPendingPunishments");
        }
    }

    /**
     * Skips the whole stage, including feedback, when not on a ServerLevel or when the wielder no
     * longer passes the alive check.
     */
    private static void applyStage(LivingEntity wielder, float baseDamage, int stage) {
        if (!(wielder.m_9236_() instanceof ServerLevel level) || !wielder.m_6084_()) {
            return;
        }
        Vec3 origin = wielder.m_146892_();
        Vec3 look = wielder.m_20154_().m_82541_();
        boolean thrust = stage == THRUST_STAGE;
        List<LivingEntity> candidates = level.m_6443_(
                LivingEntity.class,
                wielder.m_20191_().m_82400_(BROAD_RADIUS),
                target -> isValidTarget(wielder, target));

        // The finally block stops an exception during damage from leaving RESOLVING true, which
        // would make every later proc on this thread fail.
        RESOLVING.set(true);
        try {
            damageCandidates(wielder, origin, look, thrust, baseDamage, candidates);
        } finally {
            RESOLVING.set(false);
        }
        playStageFeedback(wielder, thrust);
    }

    private static void damageCandidates(
            LivingEntity wielder,
            Vec3 origin,
            Vec3 look,
            boolean thrust,
            float baseDamage,
            List<LivingEntity> candidates) {
        // Each target is measured from origin to its mid-height point, and anything behind the
        // look direction is skipped. The thrust reaches 8 forward and 1.5 to each side and
        // vertically; a slash reaches 4 in any direction ahead. Example: a target 6 ahead and 1
        // aside takes the thrust but no slash.
        for (LivingEntity target : candidates) {
            Vec3 relative = target.m_20182_()
                    .m_82520_(0.0, target.m_20206_() * 0.5, 0.0)
                    .m_82546_(origin);
            double forward = relative.m_82526_(look);
            if (forward < 0.0) {
                continue;
            }
            if (thrust) {
                Vec3 lateral = relative.m_82546_(look.m_82490_(forward));
                if (forward > THRUST_LENGTH
                        || lateral.m_82553_() > THRUST_HALF_WIDTH
                        || Math.abs(relative.f_82480_) > THRUST_HALF_HEIGHT) {
                    continue;
                }
                applyDamage(target, wielder, ModDamageTypes.QINGSE_NUHUO_NORMAL, baseDamage * THRUST_RATIO);
            } else if (relative.m_82553_() <= SLASH_RADIUS) {
                applyDamage(target, wielder, ModDamageTypes.QINGSE_NUHUO_NORMAL, baseDamage * SLASH_RATIO);
                // The magic half is dealt only if the target still passes the alive check after
                // the normal half.
                if (target.m_6084_()) {
                    applyDamage(target, wielder, ModDamageTypes.QINGSE_NUHUO_MAGIC, baseDamage * SLASH_RATIO);
                }
            }
        }
    }

    private static void applyDamage(
            LivingEntity target,
            LivingEntity wielder,
            ResourceKey<DamageType> damageType,
            float damage) {
        DamageSource source = damageSource(target, wielder, damageType);
        // damageSource returns null when the target isn't on a ServerLevel, and then no damage is
        // dealt.
        if (source != null) {
            target.m_6469_(source, damage);
        }
    }

    private static void playStageFeedback(LivingEntity wielder, boolean thrust) {
        if (!(wielder.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // Runs once per stage, whether or not any target was hit.
        if (wielder instanceof Player player) {
            player.m_21011_(InteractionHand.MAIN_HAND, true);
        }
        if (thrust) {
            wielder.m_5496_(SoundEvents.f_12316_, 0.8F, 1.1F);
        } else {
            wielder.m_5496_(SoundEvents.f_12317_, 0.75F, 1.25F);
        }
    }

    /**
     * Unlike MercyVisionService, players are not excluded here, only the attacker itself and
     * targets failing the alive, m_6779_ or faction checks.
     */
    private static boolean isValidTarget(LivingEntity attacker, LivingEntity target) {
        return target != attacker
                && target.m_6084_()
                && attacker.m_6779_(target)
                && LateranoFactionService.canDamage(attacker, target);
    }

    private static DamageSource damageSource(
            LivingEntity target,
            LivingEntity wielder,
            ResourceKey<DamageType> damageType) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        Holder<DamageType> holder = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(damageType);
        return new DamageSource(holder, wielder);
    }

    /**
     * Reuses the entry when the key holds a list tag (type 9). Otherwise it stores a new empty
     * list under the key and returns it.
     */
    private static ListTag pendingSequences(LivingEntity wielder) {
        CompoundTag data = wielder.getPersistentData();
        if (data.m_128425_("TheMassesTravelsQingseNuhuoPendingPunishments", 9)) {
            return data.m_128437_("TheMassesTravelsQingseNuhuoPendingPunishments", 10);
        }
        ListTag sequences = new ListTag();
        data.m_128365_("TheMassesTravelsQingseNuhuoPendingPunishments", sequences);
        return sequences;
    }
}
