// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: records a goal point and steers straight at it
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    private boolean canFloat;
    private boolean active;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;
    private double reachSqr;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        // This moveTo never fails and builds no path; the real one returns false when no path is
        // found.
        this.reachSqr = 0.25D;
        this.active = true;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) { // moveTo
        this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        double reach = (this.mob.m_20205_() + entity.m_20205_()) / 2.0D + 0.5D;
        this.reachSqr = reach * reach;
        return true;
    }

    public boolean m_26571_() { // isDone
        return !this.active;
    }

    public void m_26573_() { // stop
        if (this.active) {
            this.active = false;
            this.mob.m_21566_().m_6849_(this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(), 0.0D);
        }
    }

    /**
     * Only stored here; the real call passes it to the node evaluator.
     */
    public void m_7008_(boolean canFloat) { // setCanFloat
        this.canFloat = canFloat;
    }

    public void tick() {
        if (!this.active) {
            return;
        }
        double dx = this.targetX - this.mob.m_20185_();
        double dy = this.targetY - this.mob.m_20186_();
        double dz = this.targetZ - this.mob.m_20189_();
        if (dx * dx + dz * dz < this.reachSqr && Math.abs(dy) < 1.0D) {
            this.m_26573_();
            return;
        }
        this.mob.m_21566_().m_6849_(this.targetX, this.targetY, this.targetZ, this.speed);
    }
}
