/*
 * A single zone tile owned by an AmiyaBossEntity. One of the initialize variants sets the owner
 * UUID, an expiry time and a position. After that, each server-side m_8119_ call removes the tile
 * once it has expired or once the owner is missing or not alive. Otherwise, on time values that
 * are multiples of 20, it passes each nearby target accepted by owner.isValidTarget to
 * owner.applyWillZoneDamage. Owner, expiry and tile offsets are saved to the CompoundTag, and the
 * tile also supplies a GeckoLib cache and a fade-in alpha for rendering.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public final class AmiyaWillZoneEntity extends Entity implements GeoEntity {
	public static final double RADIUS = 12.0;
	private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(AmiyaWillZoneEntity.class, EntityDataSerializers.f_135041_);
	/**
	 * -1 means not initialised, and the update step removes such a tile on its first server call.
	 */
	private long expiresAt = -1L;
	/**
	 * Block offsets from the floor block; tileX and tileZ are used only for positioning and are
	 * saved with the tile.
	 */
	private int tileX;
	private int tileZ;
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public static void removeOwnedEntities(ServerLevel server, UUID ownerId) {
		for (AmiyaWillZoneEntity entity : server.m_45976_(AmiyaWillZoneEntity.class, new AABB(-30_000_000.0, -2_048.0, -30_000_000.0, 30_000_000.0, 2_048.0, 30_000_000.0))) {
			if (entity.f_19804_.m_135370_(OWNER).filter(ownerId::equals).isPresent()) {
				entity.m_146870_();
			}
		}
	}

	public AmiyaWillZoneEntity(EntityType<? extends AmiyaWillZoneEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
	}

	public void initialize(AmiyaBossEntity owner, long durationTicks) {
		// Zero offsets put the tile on the owner's own floor block.
		initialize(owner, durationTicks, 0, 0);
	}

	public void initialize(AmiyaBossEntity owner, long durationTicks, int tileX, int tileZ) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
		this.expiresAt = this.m_9236_().m_46467_() + durationTicks;
		this.tileX = tileX;
		this.tileZ = tileZ;
		// For example, an owner at (10.7, 64.0, -3.2) with tileX 2 and tileZ -1 gives floor block
		// (10, 63, -4) and position (12.5, 63.68, -4.5).
		var floor = BlockPos.m_274561_(owner.m_20185_(), owner.m_20186_() - 0.2, owner.m_20189_());
		this.m_6034_(floor.m_123341_() + 0.5 + tileX, floor.m_123342_() + 0.68, floor.m_123343_() + 0.5 + tileZ);
	}

	public void initializeAt(AmiyaBossEntity owner, long durationTicks, double centreX, double centreZ, int tileX, int tileZ) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
		this.expiresAt = this.m_9236_().m_46467_() + durationTicks;
		this.tileX = tileX;
		this.tileZ = tileZ;
		// The centre comes from the arguments, but the height still comes from the owner.
		var floor = BlockPos.m_274561_(centreX, owner.m_20186_() - 0.2, centreZ);
		this.m_6034_(floor.m_123341_() + 0.5 + tileX, floor.m_123342_() + 0.68, floor.m_123343_() + 0.5 + tileZ);
	}

	public void initializeAbsolute(AmiyaBossEntity owner, double x, double y, double z) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
		// Uses a fixed duration of 1,000,000, ignores offsets, and places the tile 0.68 above the
		// Y it is given.
		this.expiresAt = this.m_9236_().m_46467_() + 1_000_000L;
		this.tileX = 0;
		this.tileZ = 0;
		this.m_6034_(x, y + 0.68, z);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(OWNER, Optional.empty());
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		this.m_20256_(Vec3.f_82478_);
		if (this.m_9236_().f_46443_) return;
		// Removal happens once the level is not a ServerLevel, the tile was never initialised, or
		// the expiry time has been reached.
		if (!(this.m_9236_() instanceof ServerLevel server) || this.expiresAt < 0L || server.m_46467_() >= this.expiresAt) {
			this.m_146870_();
			return;
		}
		Entity entity = this.f_19804_.m_135370_(OWNER).map(server::m_8791_).orElse(null);
		if (!(entity instanceof AmiyaBossEntity owner) || !owner.m_6084_()) {
			this.m_146870_();
			return;
		}
		// Damage is applied once per second
		if (server.m_46467_() % 20L != 0L) return;
		// The box is widened by 0.55 on each side and by 3.0 vertically to collect candidates,
		// which are then checked more exactly below.
		AABB area = this.m_20191_().m_82377_(0.55, 3.0, 0.55);
		for (LivingEntity target : server.m_6443_(LivingEntity.class, area, owner::isValidTarget)) {
			// A target is skipped when it is more than 3 blocks above or below the tile, or when
			// m_82557_ between the two positions exceeds 0.8.
			if (Math.abs(target.m_20186_() - this.m_20186_()) > 3.0 || target.m_20182_().m_82557_(this.m_20182_()) > 0.8) continue;
			owner.applyWillZoneDamage(target);
		}
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
		// tileX and tileZ are only restored here; the saved position is not recomputed from them.
		this.expiresAt = tag.m_128454_("ExpiresAt");
		this.tileX = tag.m_128451_("TileX");
		this.tileZ = tag.m_128451_("TileZ");
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		this.f_19804_.m_135370_(OWNER).ifPresent(owner -> tag.m_128362_("Owner", owner));
		tag.m_128356_("ExpiresAt", this.expiresAt);
		tag.m_128405_("TileX", this.tileX);
		tag.m_128405_("TileZ", this.tileZ);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	public float getRenderAlpha(float partialTick) {
		// Alpha ramps from 0 to 1 over the first 10 units of f_19797_; for example, f_19797_ 4
		// with partialTick 0.5 gives 0.45, and the result is clamped to [0, 1].
		float progress = (this.f_19797_ + partialTick) / 10.0F;
		return Math.max(0.0F, Math.min(1.0F, progress));
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}
}
