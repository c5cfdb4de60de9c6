/*
 * Carries an entity id, its abundance and the HUD reveal flag to the client, where handle stores
 * them in CombustionClientState. encode writes two values with m_130130_ and then a boolean, and
 * decode reads them back with m_130242_ in the same order. Adding or reordering fields means
 * changing both methods together.
 */
package com.gallevia.themassestravels.content.combustion.common.sync;

import com.gallevia.themassestravels.content.combustion.common.state.CombustionClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record CombustionSyncS2CPacket(int entityId, int currentAbundance, boolean hudRevealed) {
    public static void encode(CombustionSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.currentAbundance);
        buffer.writeBoolean(packet.hudRevealed);
    }

    public static CombustionSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new CombustionSyncS2CPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(CombustionSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The update is queued with enqueueWork instead of running on the network thread, because
        // CombustionClientState keeps a plain HashMap with no locking.
        context.enqueueWork(() -> CombustionClientState.apply(
                packet.entityId,
                packet.currentAbundance,
                packet.hudRevealed));
        // The packet is marked handled at once, even though the queued update runs later.
        context.setPacketHandled(true);
    }
}
