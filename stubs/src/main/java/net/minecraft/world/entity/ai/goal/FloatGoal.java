// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal: keeps the mob swimming up in water
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override
    public boolean m_8036_() { // canUse
        return this.mob.m_20069_();
    }

    @Override
    public boolean m_183429_() { // requiresUpdateEveryTick
        return true;
    }

    @Override
    public void m_8037_() { // tick
        Vec3 motion = this.mob.m_20184_();
        // Sets upward speed directly, where Minecraft's FloatGoal instead triggers a jump with a
        // 0.8 chance.
        this.mob.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, 0.04D), motion.f_82481_);
    }
}
