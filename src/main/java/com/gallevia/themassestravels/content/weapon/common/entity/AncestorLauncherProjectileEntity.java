/*
 * Explosive projectile fired by a living owner that detonates once, on the server, when it hits an
 * entity or a block or reaches 70 ticks of age. The blast collects living entities in range,
 * filters them through canDamageTarget, and deals a flat base plus a share of each target's
 * m_21233_ value. That sum is scaled by the owner's attribute captured at launch and by distance
 * falloff. On the client a tick only spawns trail particles, and the exploded flag stops a second
 * blast before the entity is removed.
 */
package com.gallevia.themassestravels.content.weapon.common.entity;

import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModGameRules;
import com.gallevia.themassestravels.registry.ModParticles;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class AncestorLauncherProjectileEntity extends ThrowableProjectile implements GeoEntity {
    private static final float SPEED = 1.65F;
    private static final int MAX_LIFETIME_TICKS = 70;
    private static final double EXPLOSION_RADIUS = 8.0D;
    private static final double FULL_DAMAGE_RADIUS = 4.0D;
    private static final float BASE_DAMAGE = 125.0F;
    /**
     * Fraction of target.m_21233_() added to BASE_DAMAGE, so a value of 200 adds 20.
     */
    private static final float MAX_HEALTH_DAMAGE = 0.1F;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private boolean exploded;
    /**
     * Stays 1 for instances built from the type-only constructor.
     */
    private float attackSnapshot = 1.0F;

    public AncestorLauncherProjectileEntity(EntityType<? extends AncestorLauncherProjectileEntity> type, Level level) {
        super(type, level);
    }

    public AncestorLauncherProjectileEntity(Level level, LivingEntity owner) {
        super(ModEntityTypes.ANCESTOR_LAUNCHER_PROJECTILE.get(), owner, level);
        // Captured once at launch, so later changes to the owner's attribute don't change this
        // projectile's damage.
        this.attackSnapshot = (float) owner.m_21133_(Attributes.f_22281_);
        // Position is set first, then m_37251_ sets motion from the owner's two rotation angles at
        // SPEED with no offset or inaccuracy.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_());
        this.m_37251_(owner, owner.m_146909_(), owner.m_146908_(), 0.0F, SPEED, 0.0F);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        return 0.015F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client: 14 iterations, each spawning all three trail particle types at one jittered
        // point, so 42 particles per tick; the early return keeps the lifetime check on the
        // server.
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 14; i++) {
                // Each axis offset falls in [-0.09, 0.09).
                double spreadX = (this.f_19796_.m_188500_() - 0.5D) * 0.18D;
                double spreadY = (this.f_19796_.m_188500_() - 0.5D) * 0.18D;
                double spreadZ = (this.f_19796_.m_188500_() - 0.5D) * 0.18D;
                // Particles move at 0.42 of the reversed projectile motion plus a small jitter, so
                // the trail streams backwards; a motion x of 1.0 gives about -0.42.
                double velocityX = -this.m_20184_().f_82479_ * 0.42D + spreadX * 0.15D;
                double velocityY = -this.m_20184_().f_82480_ * 0.42D + spreadY * 0.15D;
                double velocityZ = -this.m_20184_().f_82481_ * 0.42D + spreadZ * 0.15D;
                this.m_9236_().m_7106_(ModParticles.ANCESTOR_TRAIL_BLACK.get(), this.m_20185_() + spreadX, this.m_20186_() + spreadY, this.m_20189_() + spreadZ, velocityX, velocityY, velocityZ);
                this.m_9236_().m_7106_(ModParticles.ANCESTOR_TRAIL_RED.get(), this.m_20185_() + spreadX, this.m_20186_() + spreadY, this.m_20189_() + spreadZ, velocityX, velocityY, velocityZ);
                this.m_9236_().m_7106_(ModParticles.ANCESTOR_TRAIL_GRAY.get(), this.m_20185_() + spreadX, this.m_20186_() + spreadY, this.m_20189_() + spreadZ, velocityX, velocityY, velocityZ);
            }
            return;
        }
        // Checked after the super tick, so if a hit already detonated this tick, the exploded flag
        // stops a second run.
        if (this.f_19797_ >= MAX_LIFETIME_TICKS) {
            this.explode();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.explode();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.explode();
        }
    }

    private void explode() {
        // Entity hit, block hit and lifetime can all call this; only the first call does anything.
        if (this.exploded) {
            return;
        }
        this.exploded = true;

        Entity owner = this.m_19749_();
        // The query box is a cube extending 8 blocks each way from the block position; the
        // distance check below trims it to a sphere.
        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                new AABB(this.m_20183_()).m_82400_(EXPLOSION_RADIUS),
                candidate -> candidate != owner && candidate.m_6084_() && this.canDamageTarget(candidate, owner)
        );

        for (LivingEntity target : targets) {
            double distance = target.m_20270_(this);
            if (distance > EXPLOSION_RADIUS) {
                continue;
            }

            // Full damage inside the inner radius, linear falloff out to the blast edge.
            double falloff = distance <= FULL_DAMAGE_RADIUS
                    ? 1.0D
                    : Mth.m_14008_((EXPLOSION_RADIUS - distance) / FULL_DAMAGE_RADIUS, 0.0D, 1.0D);

            // Snapshots below 1 are raised to 1, so the attribute can only raise damage.
            double attackMultiplier = Math.max(1.0D, this.attackSnapshot);
            // Example: m_21233_ of 200, snapshot 3, distance 6 (falloff (8 - 6) / 4 = 0.5) gives
            // (125 + 20) × 3 × 0.5 = 217.5.
            float damage = (float) ((BASE_DAMAGE + target.m_21233_() * MAX_HEALTH_DAMAGE) * attackMultiplier * falloff);
            // Damage is zero only where falloff reaches 0 at distance 8, and such targets are not
            // hurt.
            if (damage > 0.0F) {
                // A non-living or missing owner passes null as the causing entity.
                target.m_6469_(this.damageSource(owner instanceof LivingEntity living ? living : null), damage);
            }
        }

        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 1.2D, 1.2D, 1.2D, 0.0D);
            server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 32, 2.0D, 2.0D, 2.0D, 0.18D);
        }
        // A null player argument means no player is left out when the sound is sent.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2F, 0.9F);
        this.m_146870_();
    }

    private boolean canDamageTarget(LivingEntity target, Entity owner) {
        // The game rule is read at detonation, so changing it while the projectile is in flight
        // still takes effect.
        boolean friendlyFire = this.m_9236_().m_46469_().m_46207_(ModGameRules.ANCESTOR_LAUNCHER_FRIENDLY_FIRE);
        // With the rule on, everything except the owner and entities it owns is hit, players
        // included.
        if (friendlyFire) {
            if (target == owner) {
                return false;
            }
            if (target instanceof OwnableEntity ownable && ownable.m_269323_() == owner) {
                return false;
            }
            return true;
        }

        // With the rule off, players are never damaged.
        if (target instanceof Player) {
            return false;
        }

        if (owner instanceof LivingEntity livingOwner) {
            // Alliance is checked in both directions, so one-sided alliances are enough to spare
            // the target.
            if (target.m_7307_(livingOwner) || livingOwner.m_7307_(target)) {
                return false;
            }
            if (target instanceof OwnableEntity ownable && ownable.m_269323_() != null) {
                LivingEntity targetOwner = ownable.m_269323_();
                if (targetOwner == livingOwner) {
                    return false;
                }
                // A player's shot also spares entities owned by other players.
                if (livingOwner instanceof Player && targetOwner instanceof Player) {
                    return false;
                }
            }
            // Any other target is left to the owner's own m_6779_ check.
            return livingOwner.m_6779_(target);
        }

        // Without a living owner, every candidate that reaches this point is damaged.
        return true;
    }

    private DamageSource damageSource(LivingEntity owner) {
        // Resolves DamageTypes.f_268739_ from the level's registry; the projectile is the direct
        // entity and the owner, possibly null, is the cause.
        Holder<DamageType> holder = this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.f_268739_);
        return new DamageSource(holder, this, owner);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
