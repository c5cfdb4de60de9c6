/*
 * Grows a square of zone tiles outward from a fixed centre. initialize stores the owner's UUID and
 * the surface height and places the centre tile. On the server, each m_8119_ call then checks that
 * the owner still resolves to a live AmiyaBossEntity, and every 200 time units adds one more ring,
 * up to radius 24. placeTileAt spawns one AmiyaWillZoneEntity per new column, recording column
 * keys in placedTiles and tile UUIDs in placedTileIds. removeAllTiles uses those UUIDs to take the
 * tiles down when the owner is gone or when removeOwnedEntities runs, and both collections are
 * written to and read back from the CompoundTag.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class AmiyaSpreadingWillEntity extends Entity {
	private static final int EXPAND_INTERVAL_TICKS = 200;
	private static final int MAX_RADIUS = 24;
	private static final double SNAP_Y = -0.2;
	private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(AmiyaSpreadingWillEntity.class, EntityDataSerializers.f_135041_);
	private double surfaceY;
	private int radius;
	private long lastExpandTick = -1L;
	private final Set<Long> placedTiles = new HashSet<>();
	private final List<UUID> placedTileIds = new ArrayList<>();

	public static void removeOwnedEntities(ServerLevel server, UUID ownerId) {
		// The box spans ±30,000,000 horizontally and ±2,048 vertically, so the search is bounded
		// only by those coordinates.
		for (AmiyaSpreadingWillEntity entity : server.m_45976_(AmiyaSpreadingWillEntity.class, new AABB(-30_000_000.0, -2_048.0, -30_000_000.0, 30_000_000.0, 2_048.0, 30_000_000.0))) {
			if (entity.f_19804_.m_135370_(OWNER).filter(ownerId::equals).isPresent()) {
				// Tiles are removed first, while this entity still holds their UUIDs.
				entity.removeAllTiles(server);
				entity.m_146870_();
			}
		}
	}

	public AmiyaSpreadingWillEntity(EntityType<? extends AmiyaSpreadingWillEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
		this.f_19811_ = true;
	}

	/**
	 * owner must be non-null because its UUID is read at once; ring 0 is the single centre cell.
	 */
	public void initialize(AmiyaBossEntity owner, double centreX, double centreZ, double surfaceY) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
		this.surfaceY = surfaceY;
		this.radius = 0;
		this.m_6034_(centreX, surfaceY, centreZ);
		placeRing(0);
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
		if (this.m_9236_() instanceof ServerLevel server) {
			// An empty OWNER, or a UUID that m_8791_ cannot resolve, yields null, which removes
			// the tiles and this entity.
			Entity ownerEntity = this.f_19804_.m_135370_(OWNER).map(server::m_8791_).orElse(null);
			if (!(ownerEntity instanceof AmiyaBossEntity owner) || !owner.m_6084_()) {
				removeAllTiles(server);
				this.m_146870_();
				return;
			}
			long now = server.m_46467_();
			// A value of -1 means no expansion time has been recorded yet, so this call only
			// records the time and the first ring grows 200 units later.
			if (this.lastExpandTick < 0L) {
				this.lastExpandTick = now;
				return;
			}
			// For example, with radius 3 and now - lastExpandTick = 200, radius becomes 4 and ring
			// 4 is placed; no ring is added once radius reaches 24, leaving a 49×49 square.
			if (now - this.lastExpandTick >= EXPAND_INTERVAL_TICKS && this.radius < MAX_RADIUS) {
				this.lastExpandTick = now;
				this.radius++;
				placeRing(this.radius);
			}
		} else {
			this.m_146870_();
		}
	}

	private void placeRing(int ringRadius) {
		if (!(this.m_9236_() instanceof ServerLevel server)) return;
		int r = ringRadius;
		for (int dx = -r; dx <= r; dx++) {
			for (int dz = -r; dz <= r; dz++) {
				// Only the square border at Chebyshev distance r is kept; for r = 2 the loops
				// visit 25 cells and keep 16, giving 8r cells for r > 0.
				if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
				placeTileAt(server, this.m_20185_() + dx, this.m_20189_() + dz);
			}
		}
		// Retry the previous ring so tiles that were blocked earlier can still appear
		if (ringRadius > 0) {
			int inner = ringRadius - 1;
			for (int dx = -inner; dx <= inner; dx++) {
				for (int dz = -inner; dz <= inner; dz++) {
					if (Math.max(Math.abs(dx), Math.abs(dz)) != inner) continue;
					placeTileAt(server, this.m_20185_() + dx, this.m_20189_() + dz);
				}
			}
		}
	}

	private void placeTileAt(ServerLevel server, double worldX, double worldZ) {
		// Pack the low 16 bits of the rounded X and Z into one key
		long key = ((long) (Math.round(worldX) & 0xFFFF)) << 32 | (long) (Math.round(worldZ) & 0xFFFF);
		// The key is recorded before the terrain checks, so a column rejected below stays in
		// placedTiles.
		if (!this.placedTiles.add(key)) return;
		BlockPos floor = BlockPos.m_274561_(worldX, this.surfaceY, worldZ);
		BlockState ground = server.m_8055_(floor);
		// The floor block at surfaceY must pass m_280555_, and the two blocks above it must not
		// count as blocking.
		if (!ground.m_280555_()) return;
		BlockState aboveGround = server.m_8055_(floor.m_7494_());
		BlockState headroom = server.m_8055_(floor.m_6630_(2));
		if (isBlocking(aboveGround) || isBlocking(headroom)) return;
		// The position is snapped to the block centre, so worldX 10.3 becomes 10.5.
		double blockX = Math.floor(worldX) + 0.5;
		double blockZ = Math.floor(worldZ) + 0.5;
		AmiyaWillZoneEntity tile = ModEntityTypes.AMIYA_WILL_ZONE.get().m_20615_(server);
		if (tile == null) return;
		// The floor block's Y is passed as is, and the tile adds its own 0.68 offset.
		tile.initializeAbsolute(this.ownerEntity(), blockX, floor.m_123342_(), blockZ);
		server.m_7967_(tile);
		// A UUID is recorded only for a tile that was actually spawned, so removeAllTiles can find
		// it later.
		this.placedTileIds.add(tile.m_20148_());
	}

	private static boolean isBlocking(BlockState state) {
		// A state blocks when it fails m_60795_, passes m_280555_ and is neither of the two named
		// Blocks constants.
		return !state.m_60795_() && !state.m_60713_(Blocks.f_49990_) && !state.m_60713_(Blocks.f_49991_) && state.m_280555_();
	}

	private AmiyaBossEntity ownerEntity() {
		if (this.m_9236_() instanceof ServerLevel server) {
			Entity e = this.f_19804_.m_135370_(OWNER).map(server::m_8791_).orElse(null);
			return e instanceof AmiyaBossEntity amiya ? amiya : null;
		}
		return null;
	}

	private void removeAllTiles(ServerLevel server) {
		for (UUID id : this.placedTileIds) {
			Entity entity = server.m_8791_(id);
			// UUIDs that no longer resolve are skipped; the list is cleared either way.
			if (entity != null) entity.m_146870_();
		}
		this.placedTileIds.clear();
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Owner is optional because the save step writes it only when present.
		if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
		this.surfaceY = tag.m_128459_("SurfaceY");
		this.radius = tag.m_128451_("Radius");
		this.lastExpandTick = tag.m_128454_("LastExpand");
		this.placedTiles.clear();
		// Type ids 4 and 10 match the LongTag and CompoundTag elements written by the save step.
		for (Tag value : tag.m_128437_("PlacedTiles", 4)) {
			this.placedTiles.add(((LongTag) value).m_7046_());
		}
		this.placedTileIds.clear();
		for (Tag value : tag.m_128437_("PlacedTileIds", 10)) {
			// Entries without an Id are ignored.
			if (value instanceof CompoundTag compound && compound.m_128403_("Id")) {
				this.placedTileIds.add(compound.m_128342_("Id"));
			}
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Mirrors the load step key by key, so the tag names must stay in step with it.
		this.f_19804_.m_135370_(OWNER).ifPresent(owner -> tag.m_128362_("Owner", owner));
		tag.m_128347_("SurfaceY", this.surfaceY);
		tag.m_128405_("Radius", this.radius);
		tag.m_128356_("LastExpand", this.lastExpandTick);
		ListTag tiles = new ListTag();
		for (long key : this.placedTiles) {
			tiles.add(LongTag.m_128882_(key));
		}
		tag.m_128365_("PlacedTiles", tiles);
		ListTag tileIds = new ListTag();
		for (UUID id : this.placedTileIds) {
			CompoundTag value = new CompoundTag();
			value.m_128362_("Id", id);
			tileIds.add(value);
		}
		tag.m_128365_("PlacedTileIds", tileIds);
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	/**
	 * Ignores every entity passed in.
	 */
	@Override
	public void m_7334_(Entity entity) {
	}
}
