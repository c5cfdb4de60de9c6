// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: looks at a nearby entity of a type for a while
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { // canUse
        // The chance is fixed at 0.02 here; the real goal takes it as an optional constructor
        // argument.
        if (this.mob.m_217043_().m_188501_() >= 0.02F) {
            return false;
        }
        if (this.mob.m_5448_() != null) {
            this.lookAt = this.mob.m_5448_();
            return true;
        }
        this.lookAt = null;
        double best = (double) this.lookDistance * this.lookDistance;
        double d = this.lookDistance;
        for (LivingEntity candidate : this.mob.m_9236_().m_6443_(this.lookAtType, this.mob.m_20191_().m_82377_(d, 3.0D, d), e -> e != this.mob)) {
            double distance = this.mob.m_20280_(candidate);
            if (distance <= best) {
                best = distance;
                this.lookAt = candidate;
            }
        }
        return this.lookAt != null;
    }

    @Override
    public boolean m_8045_() { // canContinueToUse
        return this.lookAt != null && this.lookAt.m_6084_()
                && this.mob.m_20280_(this.lookAt) <= (double) this.lookDistance * this.lookDistance && this.lookTime > 0;
    }

    @Override
    public void m_8056_() { // start
        this.lookTime = 40 + this.mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() { // stop
        this.lookAt = null;
    }

    @Override
    public void m_8037_() { // tick
        if (this.lookAt != null && this.lookAt.m_6084_()) {
            this.mob.m_21563_().m_24960_(this.lookAt, 10.0F, 40.0F);
            this.lookTime--;
        }
    }
}
