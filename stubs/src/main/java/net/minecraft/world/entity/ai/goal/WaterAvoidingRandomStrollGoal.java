// Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: random stroll that does not start in water
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    public boolean m_8036_() { // canUse
        // The library walks toward land instead.
        return !this.mob.m_20069_() && super.m_8036_();
    }
}
