/*
 * Defines a rider-steered variant of TuoshengLianzuoEntity with 512 max health that does not move
 * forward on its own, does not expire by lifetime and turns with its rider instead of snapping to
 * cardinal directions. Only a Player accepted by canBeRiddenBy counts as the controlling rider.
 * While one controls it, m_274498_ copies the player's yaw onto the entity, and m_7023_ turns the
 * player's strafe/forward input into yaw-relative thrust through riddenThrust, caps horizontal
 * speed and applies friction.
 */
package com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SpecialTuoshengLianzuoEntity extends TuoshengLianzuoEntity {
    public static final float MAX_HEALTH = 512.0f;
    private static final double RIDE_ACCELERATION = 0.06;
    private static final double RIDE_MAX_SPEED = 0.75;
    private static final double RIDE_FRICTION = 0.97;

    public SpecialTuoshengLianzuoEntity(EntityType<? extends TuoshengLianzuoEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TuoshengLianzuoEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH);
    }

    @Override
    protected boolean autoMoveForward() {
        return false;
    }

    @Override
    protected boolean expireByLifetime() {
        return false;
    }

    @Override
    protected boolean lockFacingToCardinal() {
        // Facing follows the rider's yaw instead of snapping to cardinal directions.
        return false;
    }

    @Override
    protected boolean isProtectedFromKill(LivingEntity candidate) {
        // With no lotus owner every candidate is protected; otherwise only the candidate whose
        // m_20148_ equals the owner is protected.
        if (getLotusOwner() == null) {
            return true;
        }
        return getLotusOwner().equals(candidate.m_20148_());
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        Entity rider = m_146895_();
        if (rider instanceof Player player && canBeRiddenBy(player)) {
            return player;
        }
        return null;
    }

    @Override
    protected void m_274498_(Player player, Vec3 input) {
        super.m_274498_(player, input);
        // Pitch is forced to 0 and both f_20883_ and f_20885_ take the same yaw, so riddenThrust
        // and wakeForward, which read m_146908_, follow the rider's heading.
        m_19915_(player.m_146908_(), 0.0f);
        f_20883_ = m_146908_();
        f_20885_ = m_146908_();
    }

    protected Vec3 m_274312_(Player player, Vec3 input) {
        // Uses the player's raw strafe/forward input.
        return new Vec3(player.f_20900_, 0.0, player.f_20902_);
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        if (m_6109_() && m_6688_() instanceof Player) {
            adjustHoverHeight();

            Vec3 velocity = m_20184_().m_82549_(riddenThrust(travelVector));
            // Only x and z are capped, and y passes through unchanged. Example: horizontal (0.6,
            // 0.8) has speed 1.0, which is over 0.75, so scale 0.75 gives (0.45, 0.6).
            double horizontalSpeed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
            if (horizontalSpeed > RIDE_MAX_SPEED) {
                double scale = RIDE_MAX_SPEED / horizontalSpeed;
                velocity = new Vec3(velocity.f_82479_ * scale, velocity.f_82480_, velocity.f_82481_ * scale);
            }
            m_20256_(velocity);
            // The move uses y 0, and the stored motion has y 0 afterwards, so this path never
            // carries vertical speed between ticks. Friction is applied after the move, so a 0.75
            // speed starts the next tick at 0.7275 before new thrust is added.
            m_6478_(MoverType.SELF, new Vec3(velocity.f_82479_, 0.0, velocity.f_82481_));
            m_20334_(velocity.f_82479_ * RIDE_FRICTION, 0.0, velocity.f_82481_ * RIDE_FRICTION);
        } else {
            m_20256_(Vec3.f_82478_);
        }
    }

    @Override
    protected Vec3 wakeForward() {
        double yawRadians = Math.toRadians(m_146908_());
        return new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
    }

    private Vec3 riddenThrust(Vec3 input) {
        // Inputs are clamped to [-1, 1] and divided by their length only when it exceeds 1.
        // Diagonal (1, 1) has length √2 and becomes about 0.707 each, so it is no faster than
        // straight input, while 0.5 stays 0.5.
        double strafe = Mth.m_14008_(input.f_82479_, -1.0, 1.0);
        double forward = Mth.m_14008_(input.f_82481_, -1.0, 1.0);
        double magnitude = Math.sqrt(strafe * strafe + forward * forward);
        magnitude = Math.max(1.0, magnitude);
        double yawRadians = Math.toRadians(m_146908_());
        // At yaw 90 with forward 1 and strafe 0, thrustX is -1 and thrustZ is about 0, scaled by
        // 0.06 to (-0.06, 0, 0). That is the same direction wakeForward returns for that yaw.
        double thrustX = (-Math.sin(yawRadians) * forward + Math.cos(yawRadians) * strafe) / magnitude;
        double thrustZ = (Math.cos(yawRadians) * forward + Math.sin(yawRadians) * strafe) / magnitude;
        return new Vec3(thrustX * RIDE_ACCELERATION, 0.0, thrustZ * RIDE_ACCELERATION);
    }
}
