/*
 * Carries an entity id, its corrosion abundance and a HUD flag from server to client. encode and
 * decode must keep the same field order, and handle passes the values to CorrosionClientState
 * through enqueueWork, so the cache is written by the queued task rather than on the network
 * thread.
 */
package com.gallevia.themassestravels.content.corrosion.common.sync;

import com.gallevia.themassestravels.content.corrosion.common.state.CorrosionClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Synchronizes corrosion and Corrosion Jade state to the client.
 */
public record CorrosionSyncS2CPacket(
        int entityId,
        int currentAbundance,
        boolean hudRevealed
) {
    public static void encode(CorrosionSyncS2CPacket packet, FriendlyByteBuf buffer) {
        // Both ints use the same write call, so decode reads each back with one matching read
        // call.
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.currentAbundance);
        buffer.writeBoolean(packet.hudRevealed);
    }

    public static CorrosionSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new CorrosionSyncS2CPacket(
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readBoolean()
        );
    }

    public static void handle(CorrosionSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> CorrosionClientState.apply(
                packet.entityId(),
                packet.currentAbundance(),
                packet.hudRevealed()
        ));
        context.setPacketHandled(true);
    }
}
