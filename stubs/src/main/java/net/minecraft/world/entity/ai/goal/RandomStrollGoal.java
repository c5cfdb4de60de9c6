// Stand-in for net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walks to a nearby random point
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final int interval;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = 120;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { // canUse
        RandomSource random = this.mob.m_217043_();
        if (random.m_188503_(this.interval) != 0) {
            return false;
        }
        // Takes a raw offset of up to 10 blocks per axis at the same height, where the real goal
        // searches for a reachable spot.
        this.wantedX = this.mob.m_20185_() + random.m_188503_(21) - 10;
        this.wantedY = this.mob.m_20186_();
        this.wantedZ = this.mob.m_20189_() + random.m_188503_(21) - 10;
        return true;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() { // start
        this.mob.m_21573_().m_26519_(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
    }

    @Override
    public void m_8041_() { // stop
        this.mob.m_21573_().m_26573_();
    }
}
