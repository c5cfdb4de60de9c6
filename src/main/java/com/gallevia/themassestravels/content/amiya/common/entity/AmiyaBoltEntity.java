/*
 * Defines a bolt that an AmiyaBossEntity owner aims at a LivingEntity with shootAt, and that
 * resolves contact on the server. m_5603_ filters candidates against hitEntities and the owner's
 * isValidTarget, and m_5790_ adds each struck UUID to that same set, so the two together keep one
 * bolt from damaging the same target twice. Each hit adds a stored base amount to a bonus taken
 * from the target's m_21233_ value, and sends the total through an AmiyaDamageSource built from
 * the registered AMIYA_BOLT type. Entity hits and block hits both end in the same two-colour dust
 * burst from spawnImpactParticles.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.common.damage.AmiyaDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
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

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Projectile fired at a target by the Amiya boss. It passes through living entities,
 * hitting each of them at most once, and is removed when it hits a block.
 */
public final class AmiyaBoltEntity extends ThrowableProjectile implements GeoEntity {

    /**
     * Compared with f_19797_ in m_8119_; once it reaches 60, m_146870_ is called whether or not
     * anything was hit.
     */
    private static final int MAX_LIFETIME_TICKS = 60;
    /**
     * Magnitude passed to m_6686_ in shootAt, where inaccuracy is fixed at zero.
     */
    private static final float SPEED = 1.25F;
    /**
     * The two dust colours are always emitted together by spawnImpactParticles, six particles each
     * per impact.
     */
    private static final DustParticleOptions TRAIL_DUST_A =
            new DustParticleOptions(new Vector3f(0.596F, 0.451F, 0.506F), 1.0F);
    private static final DustParticleOptions TRAIL_DUST_B =
            new DustParticleOptions(new Vector3f(0.408F, 0.584F, 0.643F), 1.0F);

    /**
     * Base part of each hit. The type-and-level constructor leaves it at zero, and m_5790_ clamps
     * negatives to zero, so such a bolt deals only the bonus.
     */
    private final float damage;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Filled by m_5790_ and read by m_5603_; it starts empty for every newly constructed bolt.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    /**
     * Takes no owner or damage value, so damage is fixed at zero.
     */
    public AmiyaBoltEntity(EntityType<? extends AmiyaBoltEntity> entityType, Level level) {
        super(entityType, level);
        this.damage = 0.0F;
    }

    /**
     * Starts at the owner's X and Z, 0.15 below owner.m_20188_(); call shootAt afterwards to give
     * it a direction.
     */
    public AmiyaBoltEntity(Level level, AmiyaBossEntity owner, float damage) {
        super(ModEntityTypes.AMIYA_BOLT.get(), owner, level);
        this.damage = damage;
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.15D, owner.m_20189_());
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Aims along the vector from the bolt's current position to the target, using
     * target.m_20227_(0.45D) as the vertical aim coordinate; the position must already be set,
     * because the vector is computed from it.
     */
    public void shootAt(LivingEntity target) {
        this.m_6686_(target.m_20185_() - this.m_20185_(),
                target.m_20227_(0.45D) - this.m_20186_(),
                target.m_20189_() - this.m_20189_(), SPEED, 0.0F);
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
            return;
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Nothing qualifies unless m_19749_ is an AmiyaBossEntity, so a bolt with no owner or
        // another owner passes through every entity.
        return entity instanceof LivingEntity living
                && !this.hitEntities.contains(living.m_20148_())
                && this.m_19749_() instanceof AmiyaBossEntity owner
                && owner.isValidTarget(living);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // On the side where f_46443_ is true, this returns before the bookkeeping and the
        // particles.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (result.m_82443_() instanceof LivingEntity target && this.m_19749_() instanceof AmiyaBossEntity owner) {
            // Recorded before m_6469_, so even a rejected hit excludes this target for the rest of
            // the flight.
            this.hitEntities.add(target.m_20148_());
            // Bonus is 10% of m_21233_, capped by amiyaExtraTrueDamageCap and floored at 1.
            // Example: a value of 40 with a cap of 20 gives min(4, 20) = 4, then max(1, 4) = 4; a
            // value of 5 gives 0.5, which rises to 1.
            float bonusTrueDamage = Math.max(1.0F, Math.min(target.m_21233_() * 0.10F,
                    ModCommonConfig.amiyaExtraTrueDamageCap()));
            float totalTrueDamage = Math.max(0.0F, this.damage) + bonusTrueDamage;
            // The m_19970_ call and the mark follow only when m_6469_ returns true.
            if (target.m_6469_(this.amiyaDamageSource(owner), totalTrueDamage)) {
                owner.m_19970_(owner, target);
                owner.applyMark(target);
            }
        }
        // Runs even when the checks above fail. The bolt is not removed here, which is what lets
        // it carry on to further entities.
        this.spawnImpactParticles();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.spawnImpactParticles();
            this.m_146870_();
        }
    }

    private void spawnImpactParticles() {
        // Only a ServerLevel emits anything; on any other level this call does nothing.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(TRAIL_DUST_A, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    6, 0.15D, 0.15D, 0.15D, 0.03D);
            serverLevel.m_8767_(TRAIL_DUST_B, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    6, 0.15D, 0.15D, 0.15D, 0.03D);
        }
    }

    private DamageSource amiyaDamageSource(AmiyaBossEntity owner) {
        // The damage type is looked up from the level's registry access on every hit, then wrapped
        // with this bolt and the owner.
        Holder<DamageType> holder = this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.AMIYA_BOLT);
        return new AmiyaDamageSource(holder, this, owner);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate always returns STOP, so this controller drives no animation.
        controllers.add(new AnimationController(this, "controller", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
