/*
 * Empty server-to-client signal that tells the client to show the Endless Rest arrival popup. The
 * packet has no fields, so encode writes nothing and decode builds a fresh instance.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.dimension.client.EndlessRestClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record EndlessRestArrivalPopupS2CPacket() {
    public static void encode(EndlessRestArrivalPopupS2CPacket packet, FriendlyByteBuf buffer) {}

    public static EndlessRestArrivalPopupS2CPacket decode(FriendlyByteBuf buffer) {
        return new EndlessRestArrivalPopupS2CPacket();
    }

    public static void handle(EndlessRestArrivalPopupS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The client handler runs on the main thread and only on the client distribution. On a
        // server nothing runs, yet the packet is still marked handled.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> EndlessRestClientPacketHandler.handle(packet)
        ));
        context.setPacketHandled(true);
    }
}
