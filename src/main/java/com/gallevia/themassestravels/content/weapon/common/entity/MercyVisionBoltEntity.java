/*
 * Piercing bolt fired by a player that, on the server, damages each living non-player it touches
 * at most once and keeps flying. Hit UUIDs go into hitEntities, which the m_5603_ filter checks
 * along with the optional ignoredTarget. Each hit deals a flat 17 through a damage type chosen by
 * trueDamage, then 2% of the target's health read before that hit through a second type. A block
 * hit or 60 ticks of age removes the bolt, and shootAt lets other code aim it at a chosen entity.
 */
package com.gallevia.themassestravels.content.weapon.common.entity;

import com.gallevia.themassestravels.common.damage.MercyVisionDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class MercyVisionBoltEntity extends ThrowableProjectile implements GeoEntity {
    public static final float SPEED = 1.0F;

    private static final int MAX_LIFETIME_TICKS = 60;
    private static final DustParticleOptions TRAIL_DUST_A = new DustParticleOptions(new Vector3f(0.596F, 0.451F, 0.506F), 1.0F);
    private static final DustParticleOptions TRAIL_DUST_B = new DustParticleOptions(new Vector3f(0.408F, 0.584F, 0.643F), 1.0F);

    /**
     * Fixed at construction; the type-only constructor sets it to false.
     */
    private final boolean trueDamage;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final Set<UUID> hitEntities = new HashSet<>();

    @Nullable
    private UUID ignoredTarget;
    private float attackSnapshot = 1.0F;

    public MercyVisionBoltEntity(EntityType<? extends MercyVisionBoltEntity> type, Level level) {
        super(type, level);
        this.trueDamage = false;
    }

    public MercyVisionBoltEntity(Level level, Player owner, boolean trueDamage) {
        super(ModEntityTypes.MERCY_VISION_BOLT.get(), owner, level);
        this.trueDamage = trueDamage;
        // The hurt path scales this bolt's damage by the attack snapshotted here.
        this.attackSnapshot = (float) owner.m_21133_(Attributes.f_22281_);
        // Positioned at the owner's x, m_20188_() minus 0.15, and z, then m_6686_ sets motion
        // along the owner's m_20154_() vector at SPEED with no inaccuracy.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.15D, owner.m_20189_());
        this.m_6686_(owner.m_20154_().f_82479_, owner.m_20154_().f_82480_, owner.m_20154_().f_82481_, SPEED, 0.0F);
    }

    public boolean isTrueDamage() {
        return this.trueDamage;
    }

    public float attackSnapshot() {
        return this.attackSnapshot;
    }

    public void ignoreTarget(@Nullable LivingEntity target) {
        // Passing null clears any earlier ignored target.
        this.ignoredTarget = target == null ? null : target.m_20148_();
    }

    /**
     * Aims from the bolt's current position toward 0.45 of the target's height via m_20227_,
     * replacing the motion at SPEED with no inaccuracy, so the bolt should be positioned first.
     */
    public void shootAt(LivingEntity target) {
        this.m_6686_(
                target.m_20185_() - this.m_20185_(),
                target.m_20227_(0.45D) - this.m_20186_(),
                target.m_20189_() - this.m_20189_(),
                SPEED,
                0.0F
        );
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        // Zero for the m_7139_ hook, where the launcher projectile returns 0.015.
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This age check runs on both client and server.
        if (this.f_19797_ >= MAX_LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Rejects the owner, entities failing m_6084_, players, anything already hit and the
        // ignored target.
        return entity instanceof LivingEntity living
                && living != this.m_19749_()
                && living.m_6084_()
                && !(living instanceof Player)
                && !this.hitEntities.contains(living.m_20148_())
                && (this.ignoredTarget == null || !this.ignoredTarget.equals(living.m_20148_()))
                && (!(living instanceof Player player)
                || !(this.m_19749_() instanceof Player owner)
                || owner.m_6779_(player));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Client calls, a non-player owner or a non-living hit return before anything is recorded
        // or damaged.
        if (this.m_9236_().f_46443_
                || !(this.m_19749_() instanceof Player owner)
                || !(result.m_82443_() instanceof LivingEntity target)) {
            return;
        }

        // The bolt pierces, so each entity is only hit once.
        this.hitEntities.add(target.m_20148_());
        // Read before the first hurt call, so the extra part uses pre-hit health: at 100 health
        // the target takes 17, then 2.
        float currentHealth = target.m_21223_();
        float baseDamage = 17.0F;
        target.m_6469_(this.damageSource(owner), baseDamage);
        // Skipped when health is already zero.
        if (currentHealth > 0.0F) {
            target.m_6469_(this.extraDamageSource(owner), currentHealth * 0.02F);
        }
        // The bolt is not removed here, so it carries on through the target.
        this.spawnImpactParticles();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Unlike entity hits, a block hit ends the bolt.
        if (!this.m_9236_().f_46443_) {
            this.spawnImpactParticles();
            this.m_146870_();
        }
    }

    private void spawnImpactParticles() {
        if (this.m_9236_() instanceof ServerLevel server) {
            // Six particles of each dust color, spread 0.15 on each axis.
            server.m_8767_(TRAIL_DUST_A, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.15D, 0.15D, 0.15D, 0.03D);
            server.m_8767_(TRAIL_DUST_B, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.15D, 0.15D, 0.15D, 0.03D);
        }
    }

    private DamageSource damageSource(Player owner) {
        // MercyVisionService picks the damage type key from trueDamage.
        ResourceKey<DamageType> key = MercyVisionService.damageType(this.trueDamage);
        Holder<DamageType> holder = this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(key);
        return new MercyVisionDamageSource(holder, this, owner);
    }

    private DamageSource extraDamageSource(Player owner) {
        Holder<DamageType> holder = this.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.FINALE_TOOL_TRUE);
        // Always FINALE_TOOL_TRUE regardless of trueDamage, with an extra 0.25F passed to
        // MercyVisionDamageSource.
        return new MercyVisionDamageSource(holder, this, owner, 0.25F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with no transition time whose handler always returns STOP, so no
        // animation plays.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
