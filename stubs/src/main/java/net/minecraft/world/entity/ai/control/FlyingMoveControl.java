// Stand-in for net.minecraft.world.entity.ai.control.FlyingMoveControl: straight-line flight toward the wanted point
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    protected double moveSpeed() {
        AttributeInstance attribute = this.mob.m_21051_(Attributes.f_22280_);
        return attribute == null ? super.moveSpeed() : this.speedModifier * attribute.m_22135_();
    }

    @Override
    public void tick() {
        if (!this.hasWanted) {
            if (!this.hoversInPlace) {
                this.mob.m_20242_(false);
            }
            return;
        }
        this.mob.m_20242_(true);
        double dx = this.wantedX - this.mob.m_20185_();
        double dy = this.wantedY - this.mob.m_20186_();
        double dz = this.wantedZ - this.mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 0.05D) {
            this.hasWanted = false;
            this.mob.m_20334_(0.0D, 0.0D, 0.0D);
            return;
        }
        double step = Math.min(this.moveSpeed(), distance);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        float turn = Math.max(-this.maxTurn, Math.min(this.maxTurn, wrap(yaw - this.mob.m_146908_())));
        this.mob.m_146922_(this.mob.m_146908_() + turn);
        // Sets the velocity directly and keeps hasWanted until arrival, while Minecraft's control
        // sets the mob's speed and vertical input for travel to apply and needs a new target each
        // tick.
        this.mob.m_20334_(dx / distance * step, dy / distance * step, dz / distance * step);
    }

    private static float wrap(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
