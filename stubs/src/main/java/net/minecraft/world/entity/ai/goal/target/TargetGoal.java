// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: base of goals that pick the mob's target
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    protected double followDistance() {
        AttributeInstance range = this.mob.m_21051_(Attributes.f_22277_);
        // Falls back to 16 without the follow-range attribute; Minecraft reads the attribute
        // value, which throws when it is missing.
        return range == null ? 16.0D : range.m_22135_();
    }

    protected boolean isValidTarget(@Nullable LivingEntity target, @Nullable Predicate<LivingEntity> predicate) {
        return this.isValidTarget(target, predicate, this.mustSee);
    }

    private boolean isValidTarget(@Nullable LivingEntity target, @Nullable Predicate<LivingEntity> predicate, boolean mustSee) {
        if (target == null || target == this.mob || !target.m_6084_() || !this.mob.m_6779_(target)) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        if (predicate != null && !predicate.test(target)) {
            return false;
        }
        double range = this.followDistance();
        if (this.mob.m_20280_(target) > range * range) {
            return false;
        }
        return !mustSee || this.mob.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity target = this.mob.m_5448_();
        if (!this.isValidTarget(target, null, false)) {
            return false;
        }
        this.unseenTicks = !this.mustSee || this.mob.m_21574_().m_148306_(target) ? 0 : this.unseenTicks + 1;
        // The unseen allowance is fixed at 60 ticks here; the real goal lets subclasses change it.
        return this.unseenTicks <= 60;
    }

    @Override
    public void m_8056_() { // start
        this.unseenTicks = 0;
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_6710_(null);
    }
}
