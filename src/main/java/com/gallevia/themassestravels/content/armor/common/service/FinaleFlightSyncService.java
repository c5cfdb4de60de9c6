/*
 * Sends a flight state (remaining ticks, infinite, active) to the owning client and caches the
 * last state sent in a static map keyed by player UUID. An identical state is skipped, except when
 * the player's tick counter is a multiple of 5, which gives the client a regular refresh. clear
 * drops the cached entry, so the next sync always sends.
 */
package com.gallevia.themassestravels.content.armor.common.service;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.armor.common.sync.FinaleFlightSyncS2CPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class FinaleFlightSyncService {
	/**
	 * Entries stay in this map until clear is called for that player.
	 */
	private static final Map<UUID, FlightSnapshot> LAST_SENT = new HashMap<>();

	private FinaleFlightSyncService() {
	}

	public static void sync(ServerPlayer player, int remainingTicks, boolean infinite, boolean active) {
		FlightSnapshot snapshot = new FlightSnapshot(remainingTicks, infinite, active);
		FlightSnapshot previous = LAST_SENT.get(player.m_20148_());
		// A missing previous entry never equals the new snapshot, so the first call always sends.
		// With an unchanged state, tick counter 12 is skipped and 15 resends.
		if (snapshot.equals(previous) && player.f_19797_ % 5 != 0) {
			return;
		}
		LAST_SENT.put(player.m_20148_(), snapshot);
		ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FinaleFlightSyncS2CPacket(remainingTicks, infinite, active));
	}

	public static void clear(ServerPlayer player) {
		LAST_SENT.remove(player.m_20148_());
	}

	private record FlightSnapshot(int remainingTicks, boolean infinite, boolean active) {
	}
}
