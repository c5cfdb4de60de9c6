/*
 * Implements a projectile aimed at one chosen LivingEntity, which may collide with that entity
 * alone. initialize sets the owner, writes the target's UUID and a tool kind into synced data,
 * then places and launches the tool. After that, m_5603_ rejects every other entity, and m_5790_
 * applies two damage components and removes the tool. TARGET_ID and TOOL_KIND live in f_19804_,
 * and m_7380_ and m_7378_ copy them to and from NBT.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import com.gallevia.themassestravels.common.damage.AmiyaDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class AmiyaFinaleToolEntity extends ThrowableProjectile {
    /**
     * Compared with f_19797_ in m_8119_; at 100, m_146870_ runs even if nothing was hit.
     */
    private static final int MAX_LIFETIME = 100;
    /**
     * The only entity this tool may collide with; empty until initialize or m_7378_ sets it.
     */
    private static final EntityDataAccessor<Optional<UUID>> TARGET_ID =
            SynchedEntityData.m_135353_(AmiyaFinaleToolEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Every write goes through Math.floorMod(..., 5) or is the default 0, so the value stays in
     * 0..4.
     */
    private static final EntityDataAccessor<Integer> TOOL_KIND =
            SynchedEntityData.m_135353_(AmiyaFinaleToolEntity.class, EntityDataSerializers.f_135028_);

    public AmiyaFinaleToolEntity(EntityType<? extends AmiyaFinaleToolEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Position is set before m_6686_ because the launch vector is computed from the current
     * coordinates. floorMod wraps the kind: -1 becomes 4 and 7 becomes 2. The aim height is
     * target.m_20188_(), and the caller supplies the speed.
     */
    public void initialize(AmiyaBossEntity owner, LivingEntity target, int toolKind, float speed) {
        this.m_5602_(owner);
        this.f_19804_.m_135381_(TARGET_ID, Optional.of(target.m_20148_()));
        this.f_19804_.m_135381_(TOOL_KIND, Math.floorMod(toolKind, 5));
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.15D, owner.m_20189_());
        this.m_6686_(target.m_20185_() - m_20185_(), target.m_20188_() - m_20186_(),
                target.m_20189_() - m_20189_(), speed, 0.0F);
    }

    /**
     * With the default empty target, m_5603_ rejects every entity.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(TARGET_ID, Optional.empty());
        this.f_19804_.m_135372_(TOOL_KIND, 0);
    }

    public int toolKind() {
        return this.f_19804_.m_135370_(TOOL_KIND);
    }

    protected float m_7139_() {
        return 0.0F;
    }

    public void m_8119_() {
        super.m_8119_();
        if (this.f_19797_ >= MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    /**
     * Requires an AmiyaBossEntity owner, a stored target whose UUID matches, and a pass from
     * isValidTarget; anything else returns false.
     */
    protected boolean m_5603_(Entity entity) {
        if (entity instanceof LivingEntity living && this.m_19749_() instanceof AmiyaBossEntity owner) {
            UUID targetId = this.f_19804_.m_135370_(TARGET_ID).orElse(null);
            return targetId != null && targetId.equals(living.m_20148_()) && owner.isValidTarget(living);
        }
        return false;
    }

    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_
                && result.m_82443_() instanceof LivingEntity target
                && this.m_19749_() instanceof AmiyaBossEntity owner
                && owner.isValidTarget(target)) {
            // Missing health is read before either damage call, so the second component uses the
            // value from before the first hit. Example: max 100 and current 60 give 6 from the
            // first call and 0.15 × 40 = 6 from the second.
            float lostHealth = target.m_21233_() - target.m_21223_();
            boolean hit = target.m_6469_(this.source(ModDamageTypes.AMIYA_BOLT, owner), target.m_21233_() * 0.060F);
            // With |=, the mark is applied if either component lands; at full health the second
            // amount is zero.
            hit |= target.m_6469_(this.source(ModDamageTypes.AMIYA_MAGIC, owner), lostHealth * 0.150F);
            if (hit) {
                owner.applyMark(target);
            }
        }
        // Runs on every entity hit, on both sides, even when the checks above fail.
        this.m_146870_();
    }

    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    private DamageSource source(ResourceKey<DamageType> type, AmiyaBossEntity owner) {
        Holder<DamageType> holder =
                this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(type);
        return new AmiyaDamageSource(holder, this, owner);
    }

    protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(TARGET_ID).ifPresent(id -> tag.m_128362_("Target", id));
        tag.m_128405_("ToolKind", this.toolKind());
    }

    /**
     * Without a Target key, the synced default stays in place. ToolKind goes through floorMod
     * again, so an out-of-range stored value returns to 0..4.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Target")) {
            this.f_19804_.m_135381_(TARGET_ID, Optional.of(tag.m_128342_("Target")));
        }
        this.f_19804_.m_135381_(TOOL_KIND, Math.floorMod(tag.m_128451_("ToolKind"), 5));
    }
}
