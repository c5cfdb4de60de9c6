/*
 * Keeps an imprisonment record for a player in that player's persistent NBT. imprisonPlayer
 * creates a prison coffin first and, only if that succeeds, writes a flag, a deadline 1200 ticks
 * ahead, the damage, the owner and coffin UUIDs and an anchor position. tickImprisonedPlayer holds
 * the prisoner at the anchor on every call and executes them once the deadline is reached. The
 * release and execute entry points find the player by UUID in the server's player list. Every exit
 * path ends in clearImprison, which removes each key in IMPRISON_KEYS, and the Clone handler
 * copies those keys when a player is copied for a reason other than death.
 */
package com.gallevia.themassestravels.content.armor.common.service;

import com.gallevia.themassestravels.content.armor.common.entity.BanishedBlackCoffinEntity;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class CoffinImprisonService {

	/**
	 * All tags share this prefix; the flag tag is the prefix followed by "ed".
	 */
	private static final String KEY_PREFIX = "TheMassesTravelsWuzhouCoffinImprison";
	private static final String TAG_IMPRISONED = KEY_PREFIX + "ed";
	private static final String TAG_UNTIL = KEY_PREFIX + "Until";
	private static final String TAG_DAMAGE = KEY_PREFIX + "Damage";
	private static final String TAG_OWNER = KEY_PREFIX + "Owner";
	private static final String TAG_COFFIN = KEY_PREFIX + "Coffin";
	private static final String TAG_ANCHOR_X = KEY_PREFIX + "AnchorX";
	private static final String TAG_ANCHOR_Y = KEY_PREFIX + "AnchorY";
	private static final String TAG_ANCHOR_Z = KEY_PREFIX + "AnchorZ";

	/**
	 * This is the complete set of keys written by imprisonPlayer. clearImprison and
	 * copyImprisonState both loop over this array, so a new tag left out of it would survive
	 * release and be dropped on clone.
	 */
	private static final String[] IMPRISON_KEYS = {
			TAG_IMPRISONED,
			TAG_UNTIL,
			TAG_DAMAGE,
			TAG_OWNER,
			TAG_COFFIN,
			TAG_ANCHOR_X,
			TAG_ANCHOR_Y,
			TAG_ANCHOR_Z
	};

	private CoffinImprisonService() {
	}

	public static boolean isImprisoned(Entity entity) {
		return entity != null && entity.getPersistentData().m_128471_(TAG_IMPRISONED);
	}

	public static boolean imprisonPlayer(ServerLevel level, ServerPlayer target, Player owner, float lethalDamage) {
		// Refuses the call unless the level is usable, the target is in that same level, and the
		// target passes the removal and alive checks.
		if (level == null || level.f_46443_ || target == null || target.m_9236_() != level || target.m_213877_() || !target.m_6084_()) {
			return false;
		}
		// A target that is already flagged is refused, so a second call cannot reset the deadline
		// or move the anchor. The same ability flag also makes tickImprisonedPlayer drop an
		// existing record.
		if (target.m_150110_().f_35937_ || target.getPersistentData().m_128471_(TAG_IMPRISONED)) {
			return false;
		}

		// The coffin is created before any tag is written, so if creation returns null the
		// player's data is left unchanged.
		BanishedBlackCoffinEntity coffin = BanishedBlackCoffinEntity.createPlayerPrisonCoffin(owner, target, lethalDamage);
		if (coffin == null) {
			return false;
		}

		CompoundTag data = target.getPersistentData();
		// The anchor is captured once, here, and the player is pulled back to it on every tick
		// until release.
		Vec3 anchor = target.m_20182_();
		data.m_128379_(TAG_IMPRISONED, true);
		// For example, imprisoning at time 5000 stores 6200, and the execution branch fires on the
		// first tick at or after 6200.
		data.m_128356_(TAG_UNTIL, level.m_46467_() + 1200L);
		data.m_128350_(TAG_DAMAGE, lethalDamage);
		data.m_128362_(TAG_OWNER, owner.m_20148_());
		data.m_128362_(TAG_COFFIN, coffin.m_20148_());
		data.m_128347_(TAG_ANCHOR_X, anchor.f_82479_);
		data.m_128347_(TAG_ANCHOR_Y, anchor.f_82480_);
		data.m_128347_(TAG_ANCHOR_Z, anchor.f_82481_);
		return true;
	}

	public static void tickImprisonedPlayer(Player player) {
		if (player.m_9236_().f_46443_ || !isImprisoned(player)) {
			return;
		}
		// If the ability flag becomes set during the sentence, the record is dropped without
		// harming the player.
		if (player.m_150110_().f_35937_) {
			clearImprison(player);
			return;
		}
		if (player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_(TAG_UNTIL)) {
			// Only a ServerPlayer can be executed. Any other Player just has its tags removed, so
			// the expired check does not fire again on every later tick.
			if (player instanceof ServerPlayer serverPlayer) {
				executeImprisoned(serverPlayer);
			} else {
				clearImprison(player);
			}
			return;
		}

		CompoundTag data = player.getPersistentData();
		Vec3 anchor = new Vec3(
				data.m_128459_(TAG_ANCHOR_X),
				data.m_128459_(TAG_ANCHOR_Y),
				data.m_128459_(TAG_ANCHOR_Z));

		// Motion and fall state are reset and the prisoner is taken off any mount, so nothing can
		// carry them away from the anchor between corrections.
		player.m_20256_(Vec3.f_82478_);
		player.f_19812_ = false;
		player.f_19789_ = 0.0F;
		player.f_19864_ = true;
		if (player.m_20159_()) {
			player.m_8127_();
		}

		// Pin the prisoner to the stored anchor, keeping their own view rotation
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.f_8906_.m_9780_(
					anchor.f_82479_,
					anchor.f_82480_,
					anchor.f_82481_,
					serverPlayer.m_146908_(),
					serverPlayer.m_146909_(),
					EnumSet.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT));
		}
	}

	/**
	 * An unknown or offline UUID does nothing. This method only clears the tags and leaves the
	 * coffin alone.
	 */
	public static void releaseImprisonedPlayer(ServerLevel level, UUID prisonerUuid) {
		Player player = findPlayer(level, prisonerUuid);
		if (player != null) {
			clearImprison(player);
		}
	}

	public static void executeImprisonedPlayer(ServerLevel level, UUID prisonerUuid) {
		// Runs only for an online player who is still flagged and alive, so a second call after
		// execution does nothing.
		if (!(findPlayer(level, prisonerUuid) instanceof ServerPlayer serverPlayer)) {
			return;
		}
		if (!isImprisoned(serverPlayer) || !serverPlayer.m_6084_()) {
			return;
		}
		executeImprisoned(serverPlayer);
	}

	private static void executeImprisoned(ServerPlayer serverPlayer) {
		try {
			// Deals Float.MAX_VALUE damage first. If the player is still alive afterwards, the
			// direct kill call is used instead.
			serverPlayer.m_6469_(serverPlayer.m_269291_().m_287172_(), Float.MAX_VALUE);
			if (serverPlayer.m_6084_()) {
				serverPlayer.m_6074_();
			}
		} catch (NullPointerException ignored) {
			if (!serverPlayer.m_213877_()) {
				serverPlayer.m_6074_();
			}
		} finally {
			clearImprison(serverPlayer);
		}
	}

	@SubscribeEvent
	public static void copyImprisonState(PlayerEvent.Clone event) {
		// The keys are not copied when the clone follows a death, so dying and respawning ends the
		// imprisonment.
		if (event.isWasDeath()) {
			return;
		}

		CompoundTag source = event.getOriginal().getPersistentData();
		CompoundTag target = event.getEntity().getPersistentData();
		for (String key : IMPRISON_KEYS) {
			// Keys that hold a UUID are rewritten as UUIDs, and any other key that is present is
			// copied as its raw tag.
			if (source.m_128403_(key)) {
				target.m_128362_(key, source.m_128342_(key));
			} else if (source.m_128441_(key)) {
				target.m_128365_(key, source.m_128423_(key));
			}
		}
	}

	public static void clearImprison(Player player) {
		if (player == null) {
			return;
		}
		CompoundTag data = player.getPersistentData();
		for (String key : IMPRISON_KEYS) {
			data.m_128473_(key);
		}
	}

	/**
	 * Returns null for a null level, UUID or server, and for any player who is not on the server's
	 * current player list.
	 */
	private static Player findPlayer(ServerLevel level, UUID uuid) {
		if (level == null || uuid == null) {
			return null;
		}
		MinecraftServer server = level.m_7654_();
		return server == null ? null : server.m_6846_().m_11259_(uuid);
	}
}
