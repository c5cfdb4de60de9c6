/*
 * Drives a short-lived emitter that belongs to an AmiyaBossEntity and launches at most one
 * AmiyaPortalBoltEntity. initialize stores the owner and target UUIDs in synced data and sets
 * position and yaw, while setDownward switches aiming to straight down. On the server, each
 * m_8119_ zeroes motion and removes the portal at LIFETIME_TICKS or when the owner no longer
 * resolves or fails m_6084_. The portal fires only on FIRE_TICK, and only if the target resolves
 * and passes isValidTarget. removeOwnedEntities clears every found portal of one owner in a single
 * call.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** A gateway that fires one {@link AmiyaPortalBoltEntity}; the bolt deals the damage. */
public final class AmiyaPortalEntity extends Entity implements GeoEntity {
    private static final RawAnimation OPEN = RawAnimation.begin().thenPlay("start");
    /**
     * Firing checks for equality with 23, so a rejected or missing target on that tick means no
     * bolt, while the portal lingers until tick 30.
     */
    public static final int FIRE_TICK = 23;
    public static final int LIFETIME_TICKS = 30;
    public static final float BOLT_SPEED = 1.5F;
    /**
     * OWNER and TARGET are resolved through the ServerLevel by UUID on every server m_8119_;
     * DOWNWARD selects the firing mode used by fireBolt.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(AmiyaPortalEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<UUID>> TARGET =
            SynchedEntityData.m_135353_(AmiyaPortalEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> DOWNWARD =
            SynchedEntityData.m_135353_(AmiyaPortalEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Queries a box spanning ±30,000,000 horizontally and -2048..2048 vertically, and calls
     * m_146870_ on each portal whose OWNER equals ownerId. Portals with an empty OWNER are left
     * alone.
     */
    public static void removeOwnedEntities(ServerLevel server, UUID ownerId) {
        for (AmiyaPortalEntity portal : server.m_45976_(AmiyaPortalEntity.class,
                new AABB(-30_000_000, -2_048, -30_000_000, 30_000_000, 2_048, 30_000_000))) {
            if (portal.f_19804_.m_135370_(OWNER).filter(ownerId::equals).isPresent()) {
                portal.m_146870_();
            }
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AmiyaPortalEntity(EntityType<? extends AmiyaPortalEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Leaves DOWNWARD untouched; call setDownward separately, otherwise it keeps its false
     * default.
     */
    public void initialize(AmiyaBossEntity owner, LivingEntity target, Vec3 position, float yaw) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(TARGET, Optional.of(target.m_20148_()));
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        this.m_146922_(yaw);
    }

    public void setDownward(boolean downward) {
        this.f_19804_.m_135381_(DOWNWARD, downward);
    }

    public boolean isDownward() {
        return this.f_19804_.m_135370_(DOWNWARD);
    }

    @Override protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(TARGET, Optional.empty());
        this.f_19804_.m_135372_(DOWNWARD, false);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Velocity is reset to zero on every call, on both sides, before the client check.
        this.m_20256_(Vec3.f_82478_);
        // Everything below runs only where f_46443_ is false.
        if (this.m_9236_().f_46443_) return;
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // If the owner UUID is empty, resolves to nothing, is not an AmiyaBossEntity or fails
        // m_6084_, the portal removes itself before any firing check.
        if (!(this.f_19804_.m_135370_(OWNER).map(server::m_8791_).orElse(null) instanceof AmiyaBossEntity owner) || !owner.m_6084_()) {
            this.m_146870_(); return;
        }
        if (this.f_19797_ == FIRE_TICK
                && this.f_19804_.m_135370_(TARGET).map(server::m_8791_).orElse(null) instanceof LivingEntity target
                && owner.isValidTarget(target)) fireBolt(owner, target);
    }

    private void fireBolt(AmiyaBossEntity owner, LivingEntity target) {
        AmiyaPortalBoltEntity bolt = new AmiyaPortalBoltEntity(this.m_9236_(), owner);
        boolean downward = isDownward();
        // The muzzle is half of m_20206_ from m_20182_: below it when downward, above it
        // otherwise. Example: a value of 2.0 puts the bolt 1.0 below or above.
        Vec3 muzzle = this.m_20182_().m_82520_(0.0D, downward ? -this.m_20206_() * 0.5D : this.m_20206_() * 0.5D, 0.0D);
        bolt.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
        // A downward bolt ignores the target's position and travels straight down; any other bolt
        // aims from the muzzle at target.m_20188_().
        if (downward) bolt.m_6686_(0.0D, -1.0D, 0.0D, BOLT_SPEED, 0.0F);
        else bolt.m_6686_(target.m_20185_() - muzzle.f_82479_, target.m_20188_() - muzzle.f_82480_,
                target.m_20189_() - muzzle.f_82481_, BOLT_SPEED, 0.0F);
        this.m_9236_().m_7967_(bolt);
    }

    /**
     * Missing Owner or Target keys keep the empty defaults, so a portal loaded without Owner
     * removes itself on its next server m_8119_.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        if (tag.m_128403_("Target")) this.f_19804_.m_135381_(TARGET, Optional.of(tag.m_128342_("Target")));
        this.f_19804_.m_135381_(DOWNWARD, tag.m_128471_("Downward"));
    }
    @Override protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(OWNER).ifPresent(id -> tag.m_128362_("Owner", id));
        this.f_19804_.m_135370_(TARGET).ifPresent(id -> tag.m_128362_("Target", id));
        tag.m_128379_("Downward", isDownward());
    }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // thenPlay runs the start animation once, without looping.
        controllers.add(new AnimationController(this, "open_controller", 0, state -> state.setAndContinue(OPEN)));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
