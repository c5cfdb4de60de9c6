/*
 * Moves a mob in a straight horizontal line by shifting its position a small step each server
 * update, with m_20256_ given the zero vector every update. Before each step, tickMovement has
 * handleContacts scan a box just ahead. Beacons are activated or made to release their caged
 * target, other living entities take contact damage, and any contact reverses the heading; blocked
 * terrain reverses it too. The heading and an optional countdown are written to and read from the
 * compound tag, while the summon bounce cooldown lives in persistent data.
 */
package com.gallevia.themassestravels.content.creativity.common.entity;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearActivationService;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.SpecialBeaconActivationService;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Invulnerable walker that moves in a straight line, bounces off contacts, damages living targets
 * and activates or releases beacons it touches.
 */
public final class LastBitOfCreativityEntity extends Mob implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("Idle");
    /**
     * Step length per update along the unit heading; since setDirection normalizes, every step is
     * this long.
     */
    private static final double MOVE_SPEED = 0.045D;
    private static final double ATTACK_DAMAGE = 200.0D;
    private static final float CONTACT_DAMAGE = 20.0F;
    private static final long BEACON_SUMMON_BOUNCE_COOLDOWN_TICKS = 80L;
    private static final String DIRECTION_X_KEY = "DirectionX";
    private static final String DIRECTION_Z_KEY = "DirectionZ";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Horizontal unit heading; both zero means unset, which initializeDirectionIfNeeded resolves
     * from yaw on the next movement step.
     */
    private double directionX;
    private double directionZ;
    /**
     * Updates left before m_146870_ is called; -1 means no limit, and setAmiyaSummonedLifetime
     * never stores less than 1.
     */
    private int amiyaSummonedLifetime = -1;
    private boolean blackCrownTriggered;

    public LastBitOfCreativityEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
        this.m_21557_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 325.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22281_, 200.0D)
                .m_22268_(Attributes.f_22277_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_21557_(true);
        this.f_19789_ = 0.0F;
        this.f_19812_ = false;
        this.f_19864_ = false;
        // The zero vector is set here every update and again in m_7023_, so only tickMovement's
        // direct position change moves the walker.
        this.m_20256_(Vec3.f_82478_);
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();

        if (!this.m_9236_().f_46443_) {
            // The countdown only runs once a lifetime is set; a lifetime of 3 becomes 2, then 1,
            // then 0, and on that third update m_146870_ is called and the method returns without
            // moving.
            if (amiyaSummonedLifetime >= 0 && --amiyaSummonedLifetime <= 0) {
                this.m_146870_();
                return;
            }
            this.tickMovement();
        }
    }

    /**
     * Contacts are handled first, then terrain. If a contact reversed the heading and the original
     * step is also blocked, the second reversal restores the original heading.
     */
    private void tickMovement() {
        initializeDirectionIfNeeded();
        Vec3 plannedDelta = new Vec3(directionX * MOVE_SPEED, 0.0D, directionZ * MOVE_SPEED);
        boolean collided = handleContacts(plannedDelta);
        if (!canMove(plannedDelta)) {
            reverseDirection();
            collided = true;
        }
        if (collided) {
            // plannedDelta was built before any reversal, so it is rebuilt from the current
            // heading.
            plannedDelta = new Vec3(directionX * MOVE_SPEED, 0.0D, directionZ * MOVE_SPEED);
        }
        if (canMove(plannedDelta)) {
            this.m_6034_(this.m_20185_() + plannedDelta.f_82479_, this.m_20186_(),
                    this.m_20189_() + plannedDelta.f_82481_);
        }
    }

    private boolean handleContacts(Vec3 plannedDelta) {
        // The box is the entity's box shifted by the planned step and widened by 0.08, so entities
        // just ahead count before the boxes overlap.
        AABB targetBox = this.m_20191_().m_82383_(plannedDelta).m_82400_(0.08D);
        List<Entity> contacts = this.m_9236_().m_6249_(this, targetBox,
                entity -> entity.m_6084_() && entity != this);
        boolean collided = false;
        for (Entity entity : contacts) {
            // Special beacons are tested before regular ones, and both beacon branches continue,
            // so a beacon never reaches the living-entity checks below.
            if (entity instanceof SpecialBeaconOfYesteryearEntity specialBeacon) {
                collided = true;
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // In cage mode a live caged target takes contact damage and is released.
                    // Otherwise a successful activation starts a cooldown with no UUID, which
                    // holds off bounces from every summoned entity.
                    if (specialBeacon.isCageMode()) {
                        LivingEntity target = specialBeacon.getCagedTarget();
                        if (target != null && target.m_6084_()) {
                            target.m_6469_(this.m_269291_().m_269333_(this), CONTACT_DAMAGE);
                            BeaconOfYesteryearCageService.releaseTarget(serverLevel, target);
                        }
                    } else if (SpecialBeaconActivationService.activate(serverLevel, specialBeacon)) {
                        startBeaconSummonBounceCooldown();
                    }
                }
                continue;
            }
            if (entity instanceof BeaconOfYesteryearEntity beacon) {
                collided = true;
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    if (beacon.isCageMode()) {
                        LivingEntity target = beacon.getCagedTarget();
                        if (target != null && target.m_6084_()) {
                            target.m_6469_(this.m_269291_().m_269333_(this), CONTACT_DAMAGE);
                            BeaconOfYesteryearCageService.releaseTarget(serverLevel, target);
                        }
                    } else if (BeaconOfYesteryearActivationService.activate(serverLevel, beacon)) {
                        startBeaconSummonBounceCooldown();
                    }
                }
                continue;
            }
            if (entity instanceof LivingEntity target) {
                // Entities flagged as beacon-summoned take no damage and only bounce the walker,
                // at most once per cooldown window.
                if (target.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned")) {
                    if (!isBeaconSummonBounceOnCooldown(target)) {
                        startBeaconSummonBounceCooldown(target);
                        collided = true;
                    }
                } else {
                    // AmiyaBossEntity targets are spared damage but still bounce the walker and
                    // are released if flagged as caged.
                    if (!(target instanceof AmiyaBossEntity)) {
                        target.m_6469_(this.m_269291_().m_269333_(this), CONTACT_DAMAGE);
                    }
                    if (target.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearCaged")
                            && this.m_9236_() instanceof ServerLevel serverLevel) {
                        BeaconOfYesteryearCageService.releaseTarget(serverLevel, target);
                    }
                    collided = true;
                }
            } else {
                collided = true;
            }
        }
        // The heading reverses once however many contacts were found, so two contacts in one
        // update still give a single turn.
        if (collided) {
            reverseDirection();
        }
        return collided;
    }

    /**
     * True when the level reports no collision for this entity's box moved by the step.
     */
    private boolean canMove(Vec3 plannedDelta) {
        AABB nextBox = this.m_20191_().m_82383_(plannedDelta);
        return this.m_9236_().m_45756_(this, nextBox);
    }

    /**
     * Runs only while both heading parts are zero, as after spawning without a set heading or
     * loading a tag without the direction keys, which read as 0.0.
     */
    private void initializeDirectionIfNeeded() {
        if (directionX != 0.0D || directionZ != 0.0D) {
            return;
        }
        float yaw = this.m_146908_();
        // Sine and cosine of yaw in radians give the heading: yaw 0 gives (0, 1) and yaw 90 gives
        // (-1, 0).
        double x = -Mth.m_14031_(yaw * ((float) Math.PI / 180.0F));
        double z = Mth.m_14089_(yaw * ((float) Math.PI / 180.0F));
        if (Math.abs(x) < 0.001D && Math.abs(z) < 0.001D) {
            x = this.f_19796_.m_188499_() ? 1.0D : -1.0D;
            z = 0.0D;
        }
        setDirection(x, z);
    }

    private void reverseDirection() {
        setDirection(-directionX, -directionZ);
    }

    /**
     * With horizontalDirection the yaw is turned 90 degrees first, so yaw 0 gives (-1, 0) instead
     * of (0, 1).
     */
    public void setInitialDirectionFromYaw(float yaw, boolean horizontalDirection) {
        float directionYaw = horizontalDirection ? yaw + 90.0F : yaw;
        double x = -Mth.m_14031_(directionYaw * ((float) Math.PI / 180.0F));
        double z = Mth.m_14089_(directionYaw * ((float) Math.PI / 180.0F));
        setDirection(x, z);
    }

    /**
     * Only the x and z offsets count; a target straight above or below gives a zero vector, which
     * setDirection turns into +x.
     */
    public void setInitialDirectionToward(Vec3 targetPos) {
        setDirection(targetPos.f_82479_ - this.m_20185_(), targetPos.f_82481_ - this.m_20189_());
    }

    /**
     * Clamped to at least 1, so 0 or a negative value still ends the lifetime on the next update
     * rather than meaning no limit.
     */
    public void setAmiyaSummonedLifetime(int amiyaSummonedLifetime) {
        this.amiyaSummonedLifetime = Math.max(1, amiyaSummonedLifetime);
    }

    /**
     * Normalizing makes every step MOVE_SPEED long whatever the input size, e.g. (3, 4) becomes
     * (0.6, 0.8); a zero input falls back to +x.
     */
    private void setDirection(double x, double z) {
        Vec3 direction = new Vec3(x, 0.0D, z).m_82541_();
        if (direction.m_82556_() <= 0.0D) {
            direction = new Vec3(1.0D, 0.0D, 0.0D);
        }
        directionX = direction.f_82479_;
        directionZ = direction.f_82481_;
    }

    /**
     * The cooldown holds until the stored end time; when a UUID is stored, it blocks only that
     * entity.
     */
    private boolean isBeaconSummonBounceOnCooldown(LivingEntity target) {
        CompoundTag data = this.getPersistentData();
        // With no stored end time the long reads as 0, so the cooldown counts as over.
        if (this.m_9236_().m_46467_() >= data.m_128454_("TheMassesTravelsCreativityBeaconSummonBounceUntil")) {
            return false;
        }
        // Without a stored UUID the cooldown applies to every summoned entity
        return !data.m_128403_("TheMassesTravelsCreativityBeaconSummonBounceUuid")
                || data.m_128342_("TheMassesTravelsCreativityBeaconSummonBounceUuid").equals(target.m_20148_());
    }

    /**
     * Called after a beacon activates; dropping the UUID makes the next 80 ticks skip bounces off
     * every summoned entity.
     */
    private void startBeaconSummonBounceCooldown() {
        CompoundTag data = this.getPersistentData();
        data.m_128473_("TheMassesTravelsCreativityBeaconSummonBounceUuid");
        data.m_128356_("TheMassesTravelsCreativityBeaconSummonBounceUntil",
                this.m_9236_().m_46467_() + BEACON_SUMMON_BOUNCE_COOLDOWN_TICKS);
    }

    /**
     * Ties the window to one summoned entity, replacing any window in progress, so other summoned
     * entities can still bounce the walker during it.
     */
    private void startBeaconSummonBounceCooldown(LivingEntity target) {
        CompoundTag data = this.getPersistentData();
        data.m_128362_("TheMassesTravelsCreativityBeaconSummonBounceUuid", target.m_20148_());
        data.m_128356_("TheMassesTravelsCreativityBeaconSummonBounceUntil",
                this.m_9236_().m_46467_() + BEACON_SUMMON_BOUNCE_COOLDOWN_TICKS);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128347_(DIRECTION_X_KEY, directionX);
        compound.m_128347_(DIRECTION_Z_KEY, directionZ);
        // The lifetime is written only when set, so loading reads its absence as -1.
        if (amiyaSummonedLifetime >= 0) {
            compound.m_128405_("AmiyaSummonedLifetime", amiyaSummonedLifetime);
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        directionX = compound.m_128459_(DIRECTION_X_KEY);
        directionZ = compound.m_128459_(DIRECTION_Z_KEY);
        amiyaSummonedLifetime = compound.m_128441_("AmiyaSummonedLifetime")
                ? compound.m_128451_("AmiyaSummonedLifetime")
                : -1;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        // Beacon-summoned living entities get false here, matching handleContacts, where they
        // bounce the walker without damage.
        if (entity instanceof LivingEntity livingEntity
                && livingEntity.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned")) {
            return false;
        }
        return entity instanceof BeaconOfYesteryearEntity || entity instanceof LivingEntity;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
