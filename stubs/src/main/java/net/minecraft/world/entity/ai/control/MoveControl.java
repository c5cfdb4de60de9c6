// Stand-in for net.minecraft.world.entity.ai.control.MoveControl: moves the mob straight toward a wanted point
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) { // setWantedPosition
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.hasWanted = true;
    }

    protected double moveSpeed() {
        AttributeInstance attribute = this.mob.m_21051_(Attributes.f_22279_);
        return this.speedModifier * (attribute == null ? 0.1D : attribute.m_22135_());
    }

    public void tick() {
        if (!this.hasWanted) {
            return;
        }
        double dx = this.wantedX - this.mob.m_20185_();
        double dz = this.wantedZ - this.mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        Vec3 motion = this.mob.m_20184_();
        if (distance < 0.05D) {
            this.hasWanted = false;
            this.mob.m_20334_(0.0D, motion.f_82480_, 0.0D);
            return;
        }
        double step = Math.min(this.moveSpeed(), distance);
        this.mob.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
        // Sets velocity and yaw directly and keeps the target until arrival, while Minecraft's
        // control feeds speed to travel, turns at most 90 degrees a tick and drops the target each
        // tick.
        this.mob.m_20334_(dx / distance * step, motion.f_82480_, dz / distance * step);
    }
}
