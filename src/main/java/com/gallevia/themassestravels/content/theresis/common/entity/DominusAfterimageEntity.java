/*
 * A stationary Mob that stands in for a player during a skill. initialize copies the owner's yaw
 * and armor, sets health to half of the owner's m_21233_ value (at least 1), and puts an Earth
 * Conqueror in the main hand. beginSkill records the cast time and schedules an end trigger 35
 * ticks and a wave 55 ticks later. Every tick re-pins the stored yaw and zero motion; on the
 * server it also keeps armor matched to the owner, fires each scheduled step once, and calls
 * m_146870_ when the 600-tick lifetime ends. Owner, creation time, cast time and yaw are synced;
 * the deadlines are server-only fields saved in NBT.
 */
package com.gallevia.themassestravels.content.theresis.common.entity;

import com.gallevia.themassestravels.content.theresis.common.item.EarthConquerorItem;
import com.gallevia.themassestravels.content.theresis.common.item.TheresisSwordItem;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSkillService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DominusAfterimageEntity extends Mob {
    /**
     * Counted from initialize: created at tick 1000, it expires at tick 1600.
     */
    public static final int LIFETIME_TICKS = 600;

    /**
     * Synced slots, so client code can read owner, timing and facing through the getters below.
     * Their defaults are set in m_8097_.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_ID =
            SynchedEntityData.m_135353_(DominusAfterimageEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Long> CREATED_AT =
            SynchedEntityData.m_135353_(DominusAfterimageEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Long> CAST_STARTED_AT =
            SynchedEntityData.m_135353_(DominusAfterimageEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Float> FIXED_YAW =
            SynchedEntityData.m_135353_(DominusAfterimageEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Server-side absolute game times. For endAnimationAt and waveAt, 0 means nothing is pending.
     * An instance that never went through initialize or a load keeps expiresAt at 0 and ends on
     * its first server tick.
     */
    private long expiresAt;
    private long endAnimationAt;
    private long waveAt;
    /**
     * Lets consumeInitialClientPose report true only once per instance.
     */
    private transient boolean clientInitialPoseRendered;

    public DominusAfterimageEntity(EntityType<? extends DominusAfterimageEntity> entityType, Level level) {
        super(entityType, level);
        this.m_21557_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    public void initialize(ServerPlayer owner) {
        long now = owner.m_9236_().m_46467_();
        // Half the owner's value, floored at 1: an owner value of 20 gives 10, and a value of 1
        // gives 0.5, which is raised to 1.
        double health = Math.max(1.0D, owner.m_21233_() * 0.5D);
        this.f_19804_.m_135381_(OWNER_ID, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(CREATED_AT, now);
        this.f_19804_.m_135381_(FIXED_YAW, owner.m_146908_());
        this.expiresAt = now + LIFETIME_TICKS;
        // Raises the base of the attribute from createAttributes' 1.0 to the computed health
        // before the current health is set to the same number.
        this.m_21051_(Attributes.f_22276_).m_22100_(health);
        this.m_21153_((float) health);
        // The owner's yaw goes to three rotation fields here and is stored in FIXED_YAW, which
        // m_8119_ reapplies each tick, so the facing at spawn is kept.
        this.m_146922_(owner.m_146908_());
        this.m_5616_(owner.m_146908_());
        this.f_20883_ = owner.m_146908_();
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.EARTH_CONQUEROR.get()));
        syncArmor(owner);
    }

    /**
     * For a cast at tick 2000, the end trigger is due at 2035 and the wave at 2055. The start
     * trigger runs only if the main-hand item is a TheresisSwordItem.
     */
    public void beginSkill(ServerLevel level) {
        long now = level.m_46467_();
        this.f_19804_.m_135381_(CAST_STARTED_AT, now);
        this.endAnimationAt = now + 35L;
        this.waveAt = now + 55L;
        if (this.m_21205_().m_41720_() instanceof TheresisSwordItem sword) {
            sword.triggerStart(this, this.m_21205_(), level);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_ID, Optional.empty());
        this.f_19804_.m_135372_(CREATED_AT, 0L);
        // A cast start of -1 marks that beginSkill has not run.
        this.f_19804_.m_135372_(CAST_STARTED_AT, -1L);
        this.f_19804_.m_135372_(FIXED_YAW, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs on both sides before the server check, so clients also keep the fixed yaw, zero
        // motion and zeroed f_19789_.
        float fixedYaw = this.f_19804_.m_135370_(FIXED_YAW);
        this.m_146922_(fixedYaw);
        this.m_5616_(fixedYaw);
        this.f_20883_ = fixedYaw;
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;

        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        long now = level.m_46467_();
        // Expiry is checked before the scheduled steps, so nothing fires on the tick the entity
        // ends.
        if (now >= this.expiresAt) {
            this.m_146870_();
            return;
        }

        // The owner is null when the UUID is unset or does not resolve to a ServerPlayer in this
        // level. Armor is then not updated and the wave is skipped, but the end trigger still
        // fires.
        ServerPlayer owner = owner();
        if (owner != null) {
            syncArmor(owner);
        }

        if (this.endAnimationAt > 0L && now >= this.endAnimationAt) {
            // The deadline is reset before the trigger runs, so the step fires once. The > 0 guard
            // separates an unscheduled step from a due one.
            this.endAnimationAt = 0L;
            if (this.m_21205_().m_41720_() instanceof TheresisSwordItem sword) {
                sword.triggerEnd(this, this.m_21205_(), level);
            }
        }

        if (this.waveAt > 0L && now >= this.waveAt) {
            this.waveAt = 0L;
            if (owner != null) {
                // The wave starts 58% of the entity's height above its position; a height of 1.8
                // gives 1.044. The last argument is true only if the main-hand item is an
                // EarthConquerorItem.
                TheresisSkillService.spawnWave(
                        level,
                        owner,
                        this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.58D, 0.0D),
                        this.direction(),
                        this.m_21205_().m_41720_() instanceof EarthConquerorItem);
            }
        }
    }

    public UUID ownerId() {
        return this.f_19804_.m_135370_(OWNER_ID).orElse(null);
    }

    public ServerPlayer owner() {
        UUID ownerId = ownerId();
        if (ownerId == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        // Looks the UUID up in this entity's own level and returns null unless the result is a
        // ServerPlayer.
        return level.m_46003_(ownerId) instanceof ServerPlayer player ? player : null;
    }

    public long createdAt() {
        return this.f_19804_.m_135370_(CREATED_AT);
    }

    public long castStartedAt() {
        return this.f_19804_.m_135370_(CAST_STARTED_AT);
    }

    public Vec3 direction() {
        // Built from a pitch of 0 and the stored yaw, so it depends only on the synced yaw.
        return Vec3.m_82498_(0.0F, this.f_19804_.m_135370_(FIXED_YAW));
    }

    public boolean consumeInitialClientPose() {
        // Returns true only on the first call where f_46443_ is true. Where f_46443_ is false it
        // returns false.
        if (this.m_9236_().f_46443_ && !this.clientInitialPoseRendered) {
            this.clientInitialPoseRendered = true;
            return true;
        }
        return false;
    }

    private void syncArmor(ServerPlayer owner) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            ItemStack ownerArmor = owner.m_6844_(slot);
            // Copies the owner's stack for one of the four armor slots only when m_41728_ is false
            // for the two stacks, so equal stacks are not replaced every tick.
            if (!ItemStack.m_41728_(this.m_6844_(slot), ownerArmor)) {
                this.m_8061_(slot, ownerArmor.m_41777_());
            }
        }
    }

    protected void m_5907_() {
    }

    public boolean m_6125_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    public boolean m_6094_() {
        return false;
    }

    public void m_7334_(Entity entity) {
    }

    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Ignores the travel vector and keeps motion at zero.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every damage source, and the next override returns true for every
        // source.
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6097_() {
        return false;
    }

    public boolean m_5789_() {
        return false;
    }

    public boolean m_142066_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner key is written only when present. The read side sets it only when the key
        // exists, so a missing owner stays empty.
        this.f_19804_.m_135370_(OWNER_ID).ifPresent(ownerId -> tag.m_128362_("Owner", ownerId));
        tag.m_128356_("CreatedAt", this.f_19804_.m_135370_(CREATED_AT));
        tag.m_128356_("CastStartedAt", this.f_19804_.m_135370_(CAST_STARTED_AT));
        tag.m_128350_("FixedYaw", this.f_19804_.m_135370_(FIXED_YAW));
        tag.m_128356_("ExpiresAt", this.expiresAt);
        tag.m_128356_("EndAnimationAt", this.endAnimationAt);
        tag.m_128356_("WaveAt", this.waveAt);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_ID, Optional.of(tag.m_128342_("Owner")));
        }
        this.f_19804_.m_135381_(CREATED_AT, tag.m_128454_("CreatedAt"));
        this.f_19804_.m_135381_(CAST_STARTED_AT, tag.m_128454_("CastStartedAt"));
        this.f_19804_.m_135381_(FIXED_YAW, tag.m_128457_("FixedYaw"));
        // Deadlines are absolute game times, so after a load any step whose time has already
        // passed fires on the first server tick.
        this.expiresAt = tag.m_128454_("ExpiresAt");
        this.endAnimationAt = tag.m_128454_("EndAnimationAt");
        this.waveAt = tag.m_128454_("WaveAt");
    }
}
