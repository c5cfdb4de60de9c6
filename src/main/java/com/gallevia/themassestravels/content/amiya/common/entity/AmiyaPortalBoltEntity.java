/*
 * Models a piercing projectile owned by an AmiyaBossEntity that stops only at a block or after
 * MAX_LIFETIME_TICKS. m_5603_ and m_5790_ share hitEntities, so each entity is struck once per
 * bolt. Each strike deals a flat amount plus a share of target.m_21233_() through an
 * AmiyaDamageSource of type AMIYA_BOLT. It then hands the target to BeaconOfYesteryearCageService
 * on the server level.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import com.gallevia.themassestravels.common.damage.AmiyaDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Bolt fired by an {@link AmiyaPortalEntity}. It deals true damage to each living entity it
 * passes through and cages the hit target.
 */
public final class AmiyaPortalBoltEntity extends ThrowableProjectile implements GeoEntity {
    /**
     * Looping animation started by the single controller in registerControllers.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * These three public constants are the flat damage, the fraction of m_21233_ added on top, and
     * the cage length passed to cageTargetVulnerable.
     */
    public static final float BASE_TRUE_DAMAGE = 75.0F;
    public static final float MAX_HEALTH_DAMAGE_RATIO = 0.10F;
    public static final int CAGE_DURATION_TICKS = 100;
    /**
     * Compared with f_19797_ in m_8119_.
     */
    private static final int MAX_LIFETIME_TICKS = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final Set<UUID> hitEntities = new HashSet<>();

    /**
     * Passes no owner; m_5603_ and m_5790_ act only while m_19749_ is an AmiyaBossEntity.
     */
    public AmiyaPortalBoltEntity(EntityType<? extends AmiyaPortalBoltEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Sets neither position nor velocity; AmiyaPortalEntity.fireBolt does both before adding the
     * bolt to the level.
     */
    public AmiyaPortalBoltEntity(Level level, AmiyaBossEntity owner) {
        super(ModEntityTypes.AMIYA_PORTAL_BOLT.get(), owner, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19797_ >= MAX_LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // An entity already in hitEntities is skipped, and so is every entity when there is no
        // boss owner.
        return entity instanceof LivingEntity livingEntity
                && !this.hitEntities.contains(livingEntity.m_20148_())
                && this.m_19749_() instanceof AmiyaBossEntity owner
                && owner.isValidTarget(livingEntity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;
        if (result.m_82443_() instanceof LivingEntity target
                && this.m_19749_() instanceof AmiyaBossEntity owner) {
            // Recorded before damage, so a rejected hit still excludes this target from later
            // contacts.
            this.hitEntities.add(target.m_20148_());
            // Example: an m_21233_ of 200 gives 75 + 0.10 × 200 = 95. Unlike AmiyaBoltEntity,
            // there is no cap on this part.
            float damage = BASE_TRUE_DAMAGE + target.m_21233_() * MAX_HEALTH_DAMAGE_RATIO;
            if (target.m_6469_(this.damageSource(owner), damage)) {
                owner.m_19970_(owner, target);
            }
            // The cage is applied whether or not m_6469_ accepted the damage.
            if (this.m_9236_() instanceof ServerLevel server) {
                BeaconOfYesteryearCageService.cageTargetVulnerable(server, target, CAGE_DURATION_TICKS);
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }

    /**
     * The AMIYA_BOLT type is looked up on every hit and wrapped with this bolt and the owner.
     */
    private DamageSource damageSource(AmiyaBossEntity owner) {
        Holder<DamageType> holder = this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.AMIYA_BOLT);
        return new AmiyaDamageSource(holder, this, owner);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController(this, "idle_controller", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
