/*
 * Sends an orb count and a full-set flag to the client: decode reads the fields in the order
 * encode writes them, and handle defers WuzhouOrbClientState.apply through enqueueWork instead of
 * running it inside the handler.
 */
package com.gallevia.themassestravels.content.armor.common.sync;

import com.gallevia.themassestravels.client.event.WuzhouOrbClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record WuzhouOrbSyncS2CPacket(int orbs, boolean fullSet) {
    public static void encode(WuzhouOrbSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.orbs);
        buffer.writeBoolean(packet.fullSet);
    }

    public static WuzhouOrbSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new WuzhouOrbSyncS2CPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(WuzhouOrbSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The packet is marked handled right away, while the apply call itself runs later from the
        // queue.
        context.enqueueWork(() -> WuzhouOrbClientState.apply(packet.orbs(), packet.fullSet()));
        context.setPacketHandled(true);
    }
}
