/*
 * Carries a flight timer state from server to client: encode writes the remaining ticks and then
 * the infinite and active flags, decode reads them back in that same order, and handle queues
 * FinaleFlightClientState.apply through enqueueWork before marking the packet handled.
 */
package com.gallevia.themassestravels.content.armor.common.sync;

import com.gallevia.themassestravels.client.event.FinaleFlightClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record FinaleFlightSyncS2CPacket(int remainingTicks, boolean infinite, boolean active) {
    /**
     * The field order here must match decode exactly, because reordering either side would shift
     * the two booleans onto the wrong fields.
     */
    public static void encode(FinaleFlightSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.remainingTicks);
        buffer.writeBoolean(packet.infinite);
        buffer.writeBoolean(packet.active);
    }

    public static FinaleFlightSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new FinaleFlightSyncS2CPacket(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(FinaleFlightSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> FinaleFlightClientState.apply(packet.remainingTicks, packet.infinite, packet.active));
        context.setPacketHandled(true);
    }
}
