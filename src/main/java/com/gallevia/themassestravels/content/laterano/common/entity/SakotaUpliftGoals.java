/*
 * Holds the two movement goals this entity registers. SkillGoal starts when the skill cooldown is
 * at or below 0, no death animation is active and a living target is within SKILL_RADIUS. It then
 * hands off to SakotaUpliftBehavior.startSkillCast and keeps running while skill ticks remain.
 * HoverGoal runs while the entity is not casting, not in DIE and not pursuing a player, and every
 * tenth tick steers toward an anchor at cruise height. Both claim MOVE and LOOK, so the goal
 * selector runs at most one of them at a time.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

final class SakotaUpliftGoals {
    private SakotaUpliftGoals() {
    }

    static final class SkillGoal extends Goal {
        private final SakotaUpliftEntity owner;

        SkillGoal(SakotaUpliftEntity owner) {
            this.owner = owner;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The m_20280_ value is compared with the squared radius, 8.5 * 8.5 = 72.25.
            return this.owner.getSkillCooldownTicks() <= 0
                    && !this.owner.isDeathAnimationActive()
                    && this.owner.m_5448_() != null
                    && this.owner.m_5448_().m_6084_()
                    && this.owner.m_20280_(this.owner.m_5448_())
                    <= SakotaUpliftTuning.SKILL_RADIUS * SakotaUpliftTuning.SKILL_RADIUS;
        }

        @Override
        public boolean m_8045_() {
            return this.owner.getSkillTicksRemaining() > 0;
        }

        @Override
        public void m_8056_() {
            SakotaUpliftBehavior.startSkillCast(this.owner);
        }
    }

    static final class HoverGoal extends Goal {
        private final SakotaUpliftEntity owner;

        HoverGoal(SakotaUpliftEntity owner) {
            this.owner = owner;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return !this.owner.isCastingSkill() && !this.owner.isDyingAnimated() && !this.owner.isPursuingPlayer();
        }

        @Override
        public boolean m_8045_() {
            // Rechecks the start conditions, so a cast, a DIE state or a pursuit ends hovering.
            return this.m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // Acts once every 10 ticks: at f_19797_ 30 it picks an anchor, then skips 31 through
            // 39.
            if (this.owner.f_19797_ % 10 != 0) {
                return;
            }

            Vec3 anchor = SakotaUpliftBehavior.chooseHoverAnchor(this.owner);
            this.owner.m_21566_().m_6849_(anchor.f_82479_, this.owner.getCruiseY(), anchor.f_82481_, 0.75D);
            if (!this.owner.m_9236_().f_46443_) {
                this.owner.m_5496_(SoundEvents.f_215671_, 0.12F, 0.75F + this.owner.m_217043_().m_188501_() * 0.2F);
            }
        }
    }
}
