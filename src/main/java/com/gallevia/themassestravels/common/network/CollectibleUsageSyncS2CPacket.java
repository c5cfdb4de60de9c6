/*
 * Server-to-client packet carrying a list of used item ids and a map from item id to count. Decode
 * must read the fields in exactly the order encode writes them. The handler queues work onto the
 * main thread and runs it only on the client. There it replaces CollectibleTooltipClientState
 * wholesale with the two collections.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CollectibleUsageSyncS2CPacket(List<ResourceLocation> usedItemIds, Map<ResourceLocation, Integer> stackCounts) {
    public static void encode(final CollectibleUsageSyncS2CPacket packet, final FriendlyByteBuf buffer) {
        // The list is written first and the map second, and decode reads them in the same order.
        // Map values use m_130130_ here and m_130242_ in decode, so the two must stay paired.
        buffer.m_236828_(packet.usedItemIds, (buf, id) -> buf.m_130085_(id));
        buffer.m_236831_(packet.stackCounts, (buf, id) -> buf.m_130085_(id), (buf, count) -> buf.m_130130_(count));
    }

    public static CollectibleUsageSyncS2CPacket decode(final FriendlyByteBuf buffer) {
        return new CollectibleUsageSyncS2CPacket(
                buffer.m_236845_(FriendlyByteBuf::m_130281_),
                buffer.m_236847_(FriendlyByteBuf::m_130281_, FriendlyByteBuf::m_130242_)
        );
    }

    public static void handle(final CollectibleUsageSyncS2CPacket packet, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // On a dedicated server, safeRunWhenOn does nothing, so only a client applies the state.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> new DistExecutor.SafeRunnable() {
            @Override
            public void run() {
                CollectibleTooltipClientState.replace(packet.usedItemIds, packet.stackCounts);
            }
        }));
        // The packet is marked handled right away, before the queued work runs.
        context.setPacketHandled(true);
    }
}
