// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: targets whoever last hurt the mob
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int handledTimestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    @Override
    public boolean m_8036_() { // canUse
        LivingEntity attacker = this.mob.m_21188_();
        if (attacker == null || this.mob.m_21213_() == this.handledTimestamp) {
            return false;
        }
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isInstance(attacker)) {
                return false;
            }
        }
        return this.isValidTarget(attacker, null);
    }

    @Override
    public void m_8056_() { // start
        // Only sets the target; the real goal can also alert nearby same-type mobs and tolerates
        // 300 unseen ticks.
        super.m_8056_();
        this.handledTimestamp = this.mob.m_21213_();
        this.mob.m_6710_(this.mob.m_21188_());
    }
}
