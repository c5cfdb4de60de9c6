/*
 * Client receiver for VitalsSyncS2CPacket that copies the life, maximum and shield values into
 * VitalsClientState.
 */
package com.gallevia.themassestravels.content.vitals.client;

import com.gallevia.themassestravels.content.vitals.client.state.VitalsClientState;
import com.gallevia.themassestravels.content.vitals.common.sync.VitalsSyncS2CPacket;

import net.minecraft.client.Minecraft;

@SuppressWarnings("null")
public final class VitalsClientPacketHandler {
	private VitalsClientPacketHandler() {
	}

	public static void handle(VitalsSyncS2CPacket packet) {
		// Packets that arrive while f_91074_ is null are dropped, not queued, so the state keeps
		// its earlier values until the next sync.
		if (Minecraft.m_91087_().f_91074_ == null)
			return;
		VitalsClientState.apply(packet.targetLife(), packet.maxTargetLife(), packet.shield());
	}
}
