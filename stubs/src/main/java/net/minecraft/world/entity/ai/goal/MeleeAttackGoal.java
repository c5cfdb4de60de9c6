// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal: chases the target and hits it in reach
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        LivingEntity target = this.mob.m_5448_();
        // Accepts any live target; the real goal also needs a path or reach, and checks at most
        // every 20 ticks.
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return this.followingTargetEvenIfNotSeen || !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_21573_().m_5624_(this.mob.m_5448_(), this.speedModifier);
        this.mob.m_21561_(true);
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_21561_(false);
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() { // requiresUpdateEveryTick
        return true;
    }

    @Override
    public void m_8037_() { // tick
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Repaths every tick, where the real goal recomputes its path only every few ticks.
        this.mob.m_21573_().m_5624_(target, this.speedModifier);
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        double reach = this.mob.m_20205_() * 2.0F * this.mob.m_20205_() * 2.0F + target.m_20205_();
        if (this.ticksUntilNextAttack == 0 && this.mob.m_20280_(target) <= reach) {
            this.ticksUntilNextAttack = 20;
            this.mob.m_7327_(target);
        }
    }
}
