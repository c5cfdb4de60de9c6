/*
 * Server-to-client sync of a single conception count, written and read as one int. The client
 * stores it through its conception count state on the main thread.
 */
package com.gallevia.themassestravels.content.thought.common.sync;

import com.gallevia.themassestravels.content.thought.client.state.ConceptionCountClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ConceptionCountSyncS2CPacket(int count) {
    public static void encode(ConceptionCountSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.count);
    }

    public static ConceptionCountSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new ConceptionCountSyncS2CPacket(buffer.m_130242_());
    }

    public static void handle(ConceptionCountSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The update runs only on the client distribution, so the client state class is never
        // loaded on a dedicated server. The value is applied exactly as received, with no range
        // check.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ConceptionCountClientState.apply(packet.count)
        ));
        context.setPacketHandled(true);
    }
}
