/*
 * Sends the orb count and full-set flag to the owning client only when that pair differs from the
 * last pair sent for the player's UUID. Unlike the flight sync, there is no periodic resend. clear
 * removes the cached entry, so the next sync always sends.
 */
package com.gallevia.themassestravels.content.armor.common.service;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.armor.common.sync.WuzhouOrbSyncS2CPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class WuzhouOrbSyncService {
	private static final Map<UUID, OrbSnapshot> LAST_SENT = new HashMap<>();

	private WuzhouOrbSyncService() {
	}

	public static void sync(ServerPlayer player, int orbs, boolean fullSet) {
		OrbSnapshot snapshot = new OrbSnapshot(orbs, fullSet);
		// A missing entry is null and never equals the snapshot, so the first call for a player
		// always sends.
		if (snapshot.equals(LAST_SENT.get(player.m_20148_()))) {
			return;
		}
		LAST_SENT.put(player.m_20148_(), snapshot);
		ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WuzhouOrbSyncS2CPacket(orbs, fullSet));
	}

	public static void clear(ServerPlayer player) {
		LAST_SENT.remove(player.m_20148_());
	}

	private record OrbSnapshot(int orbs, boolean fullSet) {
	}
}
