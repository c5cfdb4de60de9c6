// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: targets the nearest matching entity
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    private final Predicate<LivingEntity> predicate;
    @Nullable
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> predicate) {
        // The mustReach argument is dropped here; the real goal passes it on so targets with no
        // path to them are refused.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.predicate = predicate;
    }

    @Override
    public boolean m_8036_() { // canUse
        if (this.randomInterval > 0 && this.mob.m_217043_().m_188503_(this.randomInterval) != 0) {
            return false;
        }
        double range = this.followDistance();
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T candidate : this.mob.m_9236_().m_6443_(this.targetType, this.mob.m_20191_().m_82377_(range, 4.0D, range), e -> true)) {
            double distance = this.mob.m_20280_(candidate);
            if (distance < bestDistance && this.isValidTarget(candidate, this.predicate)) {
                best = candidate;
                bestDistance = distance;
            }
        }
        this.target = best;
        return best != null;
    }

    @Override
    public void m_8056_() { // start
        super.m_8056_();
        this.mob.m_6710_(this.target);
    }
}
