/*
 * A stationary GeckoLib mob that loops one idle animation and, in cage mode, is tied to a target
 * and an anchor point. Its cage state lives in the entity's persistent data as a mode flag, the
 * target's UUID and an anchor split into three doubles, and the setters and getters here read and
 * write those values. On each tick where the level's f_46443_ flag is false and cage mode is on,
 * it passes itself to BeaconOfYesteryearCageService.tickCageBeacon.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.entity;

import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;

import java.util.UUID;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BeaconOfYesteryearEntity extends Mob implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BeaconOfYesteryearEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
        this.m_21557_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // m_21557_(true) is applied again on every tick, so a change to that flag elsewhere lasts
        // at most one tick. Motion is reset to Vec3.f_82478_ and f_19812_ is cleared at the same
        // point.
        this.m_21557_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;

        // A beacon that was placed without cage mode skips the service and only idles.
        if (!this.m_9236_().f_46443_ && this.isCageMode()) {
            BeaconOfYesteryearCageService.tickCageBeacon(this);
        }
    }

    /**
     * This answers true for every damage source. With m_6469_ returning false and m_147240_ empty,
     * hits neither change the beacon nor move it.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    /**
     * Whichever branch m_21515_ picks, the incoming travel vector is discarded: one path passes
     * Vec3.f_82478_ to the superclass, and the other sets motion to it directly.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_21515_()) {
            super.m_7023_(Vec3.f_82478_);
            return;
        }
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /**
     * The value fades in over the first 20 ticks. With f_19797_ at 10 and partialTick at 0.5 it is
     * 10.5 / 20 = 0.525, and from tick 20 on the clamp holds it at 1.
     */
    public float getRenderAlpha(float partialTick) {
        float progress = (this.f_19797_ + partialTick) / 20.0F;
        return Math.max(0.0F, Math.min(1.0F, progress));
    }

    public boolean isCageMode() {
        return this.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearCageMode");
    }

    public void setCageMode(boolean cageMode) {
        this.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearCageMode", cageMode);
    }

    public void setCagedTarget(LivingEntity livingEntity) {
        this.getPersistentData().m_128362_("TheMassesTravelsBeaconOfYesteryearTargetUuid", livingEntity.m_20148_());
    }

    /**
     * Returns null when the target key fails the m_128403_ check, for example before
     * setCagedTarget has run.
     */
    public UUID getCagedTargetUuid() {
        CompoundTag tag = this.getPersistentData();
        if (!tag.m_128403_("TheMassesTravelsBeaconOfYesteryearTargetUuid")) {
            return null;
        }
        return tag.m_128342_("TheMassesTravelsBeaconOfYesteryearTargetUuid");
    }

    public void setCageAnchor(Vec3 anchor) {
        CompoundTag tag = this.getPersistentData();
        tag.m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorX", anchor.f_82479_);
        tag.m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorY", anchor.f_82480_);
        tag.m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorZ", anchor.f_82481_);
    }

    /**
     * Rebuilds the anchor from the three keys that setCageAnchor writes, so setCageAnchor should
     * run first, since no presence check guards these reads.
     */
    public Vec3 getCageAnchor() {
        CompoundTag tag = this.getPersistentData();
        return new Vec3(
                tag.m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorX"),
                tag.m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorY"),
                tag.m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorZ")
        );
    }

    /**
     * Yields null on a non-server level, when no UUID is stored, or when the lookup result is not
     * a LivingEntity.
     */
    public LivingEntity getCagedTarget() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        UUID uuid = this.getCagedTargetUuid();
        if (uuid == null) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(uuid);
        return entity instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    /**
     * Moves the beacon onto the stored anchor and re-sets its rotation to its current m_146908_
     * value passed through Mth.m_14177_.
     */
    public void snapToAnchor() {
        Vec3 anchor = this.getCageAnchor();
        this.m_6034_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        this.m_146922_(Mth.m_14177_(this.m_146908_()));
    }
}
