/*
 * Drives a horizontal blade wave that sweeps a straight line and damages the living entities it
 * passes, each at most once. One of the initialize variants sets the owner, flat direction, start
 * position and mode flags in synced data. Each later call of m_8119_, past the f_46443_ check,
 * builds a box from the current bounds and one step, hurts matching targets, moves the wave by
 * that step and calls m_146870_ once total travel reaches RANGE. Three modes share this path: a
 * plain wave with fixed or Earth Conqueror damage, a visual-only wave that deals none, and an
 * Amiya wave whose damage and marking come from the owning AmiyaBossEntity.
 */
package com.gallevia.themassestravels.content.theresis.common.entity;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.theresis.common.service.EarthConquerorCombatService;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSkillService;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSwordWaveCombatService;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class TheresisSwordWaveEntity extends Mob implements GeoEntity {
    /**
     * Default distance per call. At 1.5 a wave needs 96 / 1.5 = 64 calls to reach RANGE. At the
     * 0.9 used by visual and Amiya waves it needs 107 calls, because travelled is 95.4 after 106
     * calls and 96.3 after 107.
     */
    public static final double SPEED = 1.5D;
    public static final double RANGE = 96.0D;
    /**
     * Flat damage for plain waves, and for Earth Conqueror waves whose owner can no longer be
     * resolved.
     */
    public static final float DAMAGE = 54.0F;
    /**
     * initialize lowers the spawn point by this much below the given origin.
     */
    public static final double HIT_BOX_BELOW = 2.0D;
    public static final double HIT_BOX_ABOVE = 3.5D;
    public static final float HIT_BOX_HEIGHT = 7.0F;

    /**
     * Only X and Z of the direction are stored, since the wave always moves flat.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_ID = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> DIRECTION_X = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> VISUAL_ONLY = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AMIYA_WAVE = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> TRAVEL_SPEED = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> EARTH_CONQUEROR = SynchedEntityData.m_135353_(TheresisSwordWaveEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * UUIDs already handled by this wave, so an entity inside the box on several calls is
     * processed once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    /**
     * Sum of TRAVEL_SPEED over every call that reached the movement step; saved under "Travelled".
     */
    private double travelled;

    public TheresisSwordWaveEntity(EntityType<? extends TheresisSwordWaveEntity> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_21530_();
        f_19794_ = true;
        f_19811_ = true;
        f_21364_ = 0;
    }

    /**
     * Owner attribute value captured at initialize; stays 1.0 when there is no owner. Only Earth
     * Conqueror damage reads it.
     */
    private float attackSnapshot = 1.0F;

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Same as the four-argument form with earthConqueror set to false.
     */
    public void initialize(@Nullable LivingEntity owner, Vec3 origin, Vec3 direction) {
        initialize(owner, origin, direction, false);
    }

    public void initialize(@Nullable LivingEntity owner, Vec3 origin, Vec3 direction, boolean earthConqueror) {
        // Drops Y before normalizing so the wave never climbs or dives. A near-zero result, as
        // from a straight-up (0,1,0), falls back to +Z.
        Vec3 normalized = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_();
        if (normalized.m_82556_() < 0.000001D) {
            normalized = new Vec3(0.0D, 0.0D, 1.0D);
        }
        if (owner != null) {
            // Taken once here, so later changes to the owner's value do not alter this wave's
            // damage.
            this.attackSnapshot = (float) owner.m_21133_(Attributes.f_22281_);
        }
        this.f_19804_.m_135381_(OWNER_ID, owner == null ? Optional.empty() : Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalized.f_82481_);
        this.f_19804_.m_135381_(EARTH_CONQUEROR, earthConqueror);
        // An origin of (10, 64, 5) puts the entity at (10, 62, 5).
        m_6034_(origin.f_82479_, origin.f_82480_ - HIT_BOX_BELOW, origin.f_82481_);
        // Yaw comes from -x and z, turned from radians to degrees with 180/π. For direction
        // (0,0,1) the arguments are (-0, 1), which gives a yaw of 0.
        m_146922_((float) (Mth.m_14136_(-normalized.f_82479_, normalized.f_82481_) * (180.0D / Math.PI)));
        m_146926_(0.0F);
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /**
     * Runs the full setup first, then sets the flag and the slower speed, since initialize leaves
     * both at their defaults.
     */
    public void initializeVisual(@Nullable LivingEntity owner, Vec3 origin, Vec3 direction) {
        initialize(owner, origin, direction);
        this.f_19804_.m_135381_(VISUAL_ONLY, true);
        this.f_19804_.m_135381_(TRAVEL_SPEED, 0.9F);
    }

    /**
     * Same order as initializeVisual. With AMIYA_WAVE set, canHit and the damage branch defer to
     * the owning boss.
     */
    public void initializeAmiyaWave(@Nullable LivingEntity owner, Vec3 origin, Vec3 direction) {
        initialize(owner, origin, direction);
        this.f_19804_.m_135381_(AMIYA_WAVE, true);
        this.f_19804_.m_135381_(TRAVEL_SPEED, 0.9F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_ID, Optional.empty());
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
        this.f_19804_.m_135372_(VISUAL_ONLY, false);
        this.f_19804_.m_135372_(AMIYA_WAVE, false);
        this.f_19804_.m_135372_(TRAVEL_SPEED, (float) SPEED);
        this.f_19804_.m_135372_(EARTH_CONQUEROR, false);
    }

    @Override
    public void m_8119_() {
        // Reapplied on every call so the wave stays flat and still, and only the explicit position
        // step below moves it.
        super.m_8119_();
        m_21557_(true);
        f_19794_ = true;
        m_20256_(Vec3.f_82478_);
        m_146926_(0.0F);
        f_20883_ = m_146908_();
        m_5616_(m_146908_());

        // Hit checks, movement and travel counting all sit past this check.
        if (m_9236_().f_46443_) {
            return;
        }

        double travelSpeed = this.f_19804_.m_135370_(TRAVEL_SPEED);
        Vec3 step = direction().m_82490_(travelSpeed);
        // The box spans the current bounds and the step, so targets between this position and the
        // next are caught before the move.
        AABB hitBox = m_20191_().m_82369_(step);
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, hitBox, this::canHit)) {
            // Each target is hit at most once per wave
            if (!this.hitTargets.add(target.m_20148_())) {
                continue;
            }
            // Looked up once per new target. It is null when the owner is missing or is not an
            // AmiyaBossEntity.
            AmiyaBossEntity amiyaOwner = ownerAmiya();
            if (this.f_19804_.m_135370_(AMIYA_WAVE)) {
                if (amiyaOwner != null && amiyaOwner.isValidTarget(target)) {
                    // Magic damage first, then optional true damage. hit is ORed, so the mark is
                    // applied if either one lands.
                    boolean hit = target.m_6469_(amiyaOwner.damage(ModDamageTypes.AMIYA_MAGIC),
                            amiyaOwner.amiyaWaveMagicDamage(target));
                    float trueDamage = amiyaOwner.amiyaWaveTrueDamage(target);
                    if (trueDamage > 0.0F) {
                        hit |= target.m_6469_(amiyaOwner.damage(ModDamageTypes.AMIYA_BOLT), trueDamage);
                    }
                    if (hit) {
                        amiyaOwner.applyMark(target);
                    }
                }
            } else if (!this.f_19804_.m_135370_(VISUAL_ONLY)) {
                // Earth Conqueror damage needs a resolvable owner. Otherwise the flat 54 applies
                // even when the flag is set.
                float damage = this.f_19804_.m_135370_(EARTH_CONQUEROR) && owner() != null
                        ? EarthConquerorCombatService.skillDamage(attackSnapshot, target)
                        : DAMAGE;
                // The hit is marked only when hurt reports success.
                if (TheresisSwordWaveCombatService.hurt(target, resolveDamageSource(), damage)) {
                    TheresisSkillService.markHit(target);
                }
            }
        }

        // The position moves after the hits, so this call's hits cover the ground the wave is
        // about to cross.
        m_6034_(m_20185_() + step.f_82479_, m_20186_() + step.f_82480_, m_20189_() + step.f_82481_);
        this.travelled += travelSpeed;
        if (this.travelled >= RANGE) {
            m_146870_();
        }
    }

    /**
     * Rejects targets whose m_6084_ is false and every DominusAfterimageEntity. An Amiya wave with
     * no resolvable boss hits nothing. Other waves skip only their owner, and hit everything when
     * there is no owner.
     */
    private boolean canHit(LivingEntity target) {
        if (!target.m_6084_() || target instanceof DominusAfterimageEntity) {
            return false;
        }
        if (this.f_19804_.m_135370_(AMIYA_WAVE)) {
            AmiyaBossEntity amiya = ownerAmiya();
            return amiya != null && amiya.isValidTarget(target);
        }
        return this.f_19804_.m_135370_(OWNER_ID).map(ownerId -> !ownerId.equals(target.m_20148_())).orElse(true);
    }

    /**
     * Exposes the synced flag, which is readable on either side.
     */
    public boolean isAmiyaWave() {
        return this.f_19804_.m_135370_(AMIYA_WAVE);
    }

    @Nullable
    private AmiyaBossEntity ownerAmiya() {
        UUID ownerId = this.f_19804_.m_135370_(OWNER_ID).orElse(null);
        if (ownerId != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity owner = serverLevel.m_8791_(ownerId);
            if (owner instanceof AmiyaBossEntity amiya) {
                return amiya;
            }
        }
        return null;
    }

    @Nullable
    private LivingEntity owner() {
        UUID ownerId = this.f_19804_.m_135370_(OWNER_ID).orElse(null);
        if (ownerId != null && m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_8791_(ownerId) instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    /**
     * Credits the owner through the owner's own damage sources when m_46003_ finds it. Otherwise
     * it falls back to a source from the wave's own sources with no owner.
     */
    private DamageSource resolveDamageSource() {
        UUID ownerId = this.f_19804_.m_135370_(OWNER_ID).orElse(null);
        if (ownerId != null && m_9236_() instanceof ServerLevel serverLevel) {
            LivingEntity owner = serverLevel.m_46003_(ownerId);
            if (owner != null) {
                return owner.m_269291_().m_269333_(owner);
            }
        }
        return m_269291_().m_269264_();
    }

    /**
     * Rebuilt and renormalized from the synced floats, with the same +Z fallback as initialize. A
     * stored (0.6, 0.8) comes back unchanged.
     */
    public Vec3 direction() {
        Vec3 direction = new Vec3(this.f_19804_.m_135370_(DIRECTION_X), 0.0D, this.f_19804_.m_135370_(DIRECTION_Z));
        return direction.m_82556_() < 0.000001D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.travelled = tag.m_128459_("Travelled");
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_ID, Optional.of(tag.m_128342_("Owner")));
        }
        this.f_19804_.m_135381_(DIRECTION_X, tag.m_128457_("DirectionX"));
        this.f_19804_.m_135381_(DIRECTION_Z, tag.m_128457_("DirectionZ"));
        this.f_19804_.m_135381_(VISUAL_ONLY, tag.m_128471_("VisualOnly"));
        this.f_19804_.m_135381_(AMIYA_WAVE, tag.m_128471_("AmiyaWave"));
        this.f_19804_.m_135381_(TRAVEL_SPEED, tag.m_128441_("TravelSpeed") ? tag.m_128457_("TravelSpeed") : (float) SPEED);
        this.f_19804_.m_135381_(EARTH_CONQUEROR, tag.m_128471_("EarthConqueror"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128347_("Travelled", this.travelled);
        this.f_19804_.m_135370_(OWNER_ID).ifPresent(ownerId -> tag.m_128362_("Owner", ownerId));
        tag.m_128350_("DirectionX", this.f_19804_.m_135370_(DIRECTION_X));
        tag.m_128350_("DirectionZ", this.f_19804_.m_135370_(DIRECTION_Z));
        tag.m_128379_("VisualOnly", this.f_19804_.m_135370_(VISUAL_ONLY));
        tag.m_128379_("AmiyaWave", this.f_19804_.m_135370_(AMIYA_WAVE));
        tag.m_128350_("TravelSpeed", this.f_19804_.m_135370_(TRAVEL_SPEED));
        tag.m_128379_("EarthConqueror", this.f_19804_.m_135370_(EARTH_CONQUEROR));
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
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
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
