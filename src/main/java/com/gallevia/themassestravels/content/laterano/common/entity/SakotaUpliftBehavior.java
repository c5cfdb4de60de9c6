/*
 * Runs the server-side tick logic of SakotaUpliftEntity as static helpers that read and write the
 * entity's state through its accessors. startSkillCast begins a cast that tickServerSkillState
 * counts down, applying the prayer-invitation effect to nearby attackable players once per cast
 * and then restarting the cooldown. tickPursuit steers horizontally toward the nearest attackable
 * player with a two-radius hysteresis, while tickCruiseHeight pulls the vertical speed toward a
 * level above the ground heightmap. tickDeathFade waits out a delay and then counts down the
 * visual alpha ticks.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class SakotaUpliftBehavior {
    private SakotaUpliftBehavior() {
    }

    static void tickServerSkillState(SakotaUpliftEntity entity) {
        // During the death animation the cast and cooldown counters freeze instead of finishing.
        if (entity.isDeathAnimationActive()) {
            return;
        }
        entity.tickBeatAttackedAnimation();

        if (entity.getSkillCooldownTicks() > 0) {
            entity.setSkillCooldownTicks(entity.getSkillCooldownTicks() - 1);
        }
        if (entity.getSkillTicksRemaining() <= 0) {
            return;
        }

        entity.setSkillTicksRemaining(entity.getSkillTicksRemaining() - 1);
        entity.m_21573_().m_26573_();
        // The first and third components shrink to 0.65 of their value each cast tick, so after 5
        // ticks about 0.116 of them remains.
        entity.m_20256_(entity.m_20184_().m_82542_(0.65, 1.0, 0.65));
        LivingEntity target = entity.m_5448_();
        if (target != null) {
            entity.m_21563_().m_24960_(target, 20.0F, 20.0F);
        }

        // The effect lands once, partway through the cast
        if (!entity.isSkillAppliedThisCast() && entity.getSkillTicksRemaining() <= 10) {
            // Setting the flag before applying keeps this to one application per cast, on the
            // first tick with 10 or fewer ticks left.
            entity.setSkillAppliedThisCast(true);
            applyPrayerInvitation(entity);
        }

        // Clearing the flag here is what lets the next cast apply its effect again.
        if (entity.getSkillTicksRemaining() <= 0) {
            entity.setSkillAppliedThisCast(false);
            entity.setSkillCooldownTicks(SakotaUpliftTuning.SKILL_INTERVAL_TICKS);
            entity.setAnimationState(SakotaUpliftAnimationState.IDLE, true);
        }
    }

    static void tickCruiseHeight(SakotaUpliftEntity entity) {
        double targetY = resolveCruiseY(entity);
        // Follow small height changes directly; larger ones are approached by at most 1.25 blocks per tick
        if (entity.getCruiseY() == 0.0D) {
            entity.setCruiseY(targetY);
        } else if (Math.abs(targetY - entity.getCruiseY()) <= 1.25D) {
            entity.setCruiseY(targetY);
        } else {
            // Example: cruise 70 and target 74 step to 71.25, 72.5, 73.75, then snap to 74 once
            // the gap is 1.25 or less.
            entity.setCruiseY(entity.getCruiseY() + Math.copySign(1.25D, targetY - entity.getCruiseY()));
        }

        Vec3 motion = entity.m_20184_();
        double deltaY = entity.getCruiseY() - entity.m_20186_();
        // Under 0.12 away the vertical speed is 20% of the gap; farther out it is 18% clamped to
        // 0.16 either way, so a gap of 0.5 gives 0.09 and a gap of 3 gives 0.16.
        double correctedY = Math.abs(deltaY) < 0.12D ? deltaY * 0.2D : Math.max(-0.16D, Math.min(0.16D, deltaY * 0.18D));
        // The cruise height still tracks the ground during a cast; only the vertical correction is
        // skipped.
        if (!entity.isCastingSkill()) {
            entity.m_20334_(motion.f_82479_, correctedY, motion.f_82481_);
        }
    }

    static void tickPursuit(SakotaUpliftEntity entity) {
        // Clearing the pursuing flag here means that after a cast the chase only restarts beyond
        // the release radius.
        if (entity.isCastingSkill() || entity.isDeathAnimationActive()) {
            entity.m_21573_().m_26573_();
            entity.setPursuingPlayer(false);
            entity.m_20256_(entity.m_20184_().m_82542_(0.72D, 1.0D, 0.72D));
            return;
        }

        Player nearestPlayer = findNearestAttackablePlayer(entity);
        if (nearestPlayer == null) {
            entity.m_21573_().m_26573_();
            entity.setPursuingPlayer(false);
            return;
        }

        if (entity.m_5448_() != nearestPlayer) {
            entity.m_6710_(nearestPlayer);
            entity.m_21561_(true);
        }

        // Hysteresis: keep chasing down to the desired radius, but only start again beyond the release radius
        double desiredRadius = SakotaUpliftTuning.SKILL_RADIUS;
        double releaseRadius = desiredRadius + SakotaUpliftTuning.SKILL_APPROACH_BUFFER;
        double currentDistance = Math.sqrt(entity.m_20280_(nearestPlayer));
        // A resting entity starts chasing only beyond SKILL_RADIUS plus SKILL_APPROACH_BUFFER and
        // then keeps chasing until within SKILL_RADIUS, so a player between the two radii doesn't
        // toggle it every tick.
        boolean shouldPursue = entity.isPursuingPlayer() ? currentDistance > desiredRadius : currentDistance > releaseRadius;
        if (shouldPursue) {
            entity.setPursuingPlayer(true);
            entity.m_21573_().m_26573_();
            faceTarget(entity, nearestPlayer);
            moveDirectlyTowardTarget(entity, nearestPlayer);
        } else {
            entity.setPursuingPlayer(false);
            entity.m_21573_().m_26573_();
            entity.m_20256_(entity.m_20184_().m_82542_(0.72D, 1.0D, 0.72D));
        }
    }

    static void tickMoveAnimationState(SakotaUpliftEntity entity) {
        // The move-transition counters are reset unless the entity is dying or casting, in which
        // case they are left as they are.
        if (!entity.isDyingAnimated() && !entity.isCastingSkill()) {
            entity.setMoveStartTicks(0);
            entity.setMoveStopTicks(0);
            return;
        }
    }

    static void tickDeathFade(SakotaUpliftEntity entity) {
        if (!entity.isDyingAnimated()) {
            return;
        }
        // The fade waits for the delay to reach zero; the alpha counter then drops by one per tick
        // and stops at zero.
        if (entity.getDeathFadeDelayTicks() > 0) {
            entity.setDeathFadeDelayTicks(entity.getDeathFadeDelayTicks() - 1);
            return;
        }
        if (entity.getVisualAlphaTicks() > 0) {
            entity.setVisualAlphaTicks(entity.getVisualAlphaTicks() - 1);
        }
    }

    static double resolveCruiseY(SakotaUpliftEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos currentPos = entity.m_20183_();
            // The leaf-ignoring heightmap keeps tree canopies from raising the hover level; off a
            // ServerLevel the current m_20186_ is returned, so tickCruiseHeight holds its height.
            int groundY = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, currentPos).m_123342_();
            return groundY + SakotaUpliftTuning.HOVER_HEIGHT;
        }
        return entity.m_20186_();
    }

    /**
     * No cooldown check happens here, so any test of getSkillCooldownTicks must come before the
     * call.
     */
    static void startSkillCast(SakotaUpliftEntity entity) {
        entity.setSkillTicksRemaining(SakotaUpliftTuning.SKILL_TOTAL_TICKS);
        entity.setSkillAppliedThisCast(false);
        entity.setAnimationState(SakotaUpliftAnimationState.SKILL, true);
        entity.m_21573_().m_26573_();
        entity.m_20256_(entity.m_20184_().m_82542_(0.35D, 1.0D, 0.35D));
        entity.m_5496_(SoundEvents.f_144052_, 0.45F, 1.45F);
    }

    /**
     * Random offsets span ±1 block per horizontal axis while the current target is attackable and
     * within SKILL_RADIUS, otherwise ±3 blocks.
     */
    static Vec3 chooseHoverAnchor(SakotaUpliftEntity entity) {
        LivingEntity currentTarget = entity.m_5448_();
        if (currentTarget != null && SanctuaryFaction.isAttackableNonSanctuary(currentTarget)) {
            double currentDistance = Math.sqrt(entity.m_20280_(currentTarget));
            if (currentDistance <= SakotaUpliftTuning.SKILL_RADIUS) {
                return new Vec3(
                    entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5D) * 2.0D,
                    entity.getCruiseY(),
                    entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5D) * 2.0D
                );
            }
        }
        return new Vec3(
            entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5D) * 6.0D,
            entity.getCruiseY(),
            entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5D) * 6.0D
        );
    }

    private static void applyPrayerInvitation(SakotaUpliftEntity entity) {
        // The box reaches only 3 blocks vertically, and the squared-distance filter trims its
        // corners, so a player must be within SKILL_RADIUS and near the box height.
        AABB bounds = entity.m_20191_().m_82377_(SakotaUpliftTuning.SKILL_RADIUS, 3.0D, SakotaUpliftTuning.SKILL_RADIUS);
        double radiusSqr = SakotaUpliftTuning.SKILL_RADIUS * SakotaUpliftTuning.SKILL_RADIUS;
        for (Player player : entity.m_9236_().m_6443_(Player.class, bounds, candidate ->
            SanctuaryFaction.isAttackablePlayer(candidate) && entity.m_20280_(candidate) <= radiusSqr)) {
            player.m_7292_(new MobEffectInstance(ModMobEffects.PRAYER_INVITATION.get(), SakotaUpliftTuning.PRAYER_INVITATION_DURATION, 0, true, true));
        }
        entity.m_5496_(SoundEvents.f_276532_, 0.65F, 1.2F);
    }

    /**
     * No range limit applies, so the nearest match in the m_6907_ list counts however far away it
     * is; returns null when none passes the faction check.
     */
    private static Player findNearestAttackablePlayer(SakotaUpliftEntity entity) {
        return entity.m_9236_().m_6907_().stream()
            .filter(SanctuaryFaction::isAttackablePlayer)
            .min(Comparator.comparingDouble(entity::m_20280_))
            .orElse(null);
    }

    private static void moveDirectlyTowardTarget(SakotaUpliftEntity entity, LivingEntity target) {
        Vec3 toTarget = new Vec3(target.m_20185_() - entity.m_20185_(), 0.0D, target.m_20189_() - entity.m_20189_());
        // Below 0.0001 squared, about 0.01 blocks, there is no usable direction, so the vector is
        // left unchanged.
        if (toTarget.m_82556_() < 0.0001D) {
            return;
        }

        Vec3 desiredDirection = toTarget.m_82541_();
        Vec3 currentMotion = entity.m_20184_();
        double speed = 0.115D;
        Vec3 desiredMotion = desiredDirection.m_82490_(speed);
        // Keeping 45% of the current horizontal components and adding 55% of a 0.115 step gives,
        // from rest, 0.063, 0.092, 0.105, approaching 0.115.
        Vec3 blended = new Vec3(
            currentMotion.f_82479_ * 0.45D + desiredMotion.f_82479_ * 0.55D,
            currentMotion.f_82480_,
            currentMotion.f_82481_ * 0.45D + desiredMotion.f_82481_ * 0.55D
        );
        entity.m_20256_(blended);
    }

    private static void faceTarget(SakotaUpliftEntity entity, LivingEntity target) {
        double deltaX = target.m_20185_() - entity.m_20185_();
        double deltaZ = target.m_20189_() - entity.m_20189_();
        if (deltaX * deltaX + deltaZ * deltaZ < 0.0001D) {
            return;
        }
        float targetYaw = (float) (Mth.m_14136_(deltaZ, deltaX) * (180.0D / Math.PI)) + 180.0F;
        entity.m_146922_(targetYaw);
        entity.m_5618_(targetYaw);
        entity.m_5616_(targetYaw);
        entity.f_19859_ = targetYaw;
        entity.f_20884_ = targetYaw;
        entity.f_20886_ = targetYaw;
    }
}
