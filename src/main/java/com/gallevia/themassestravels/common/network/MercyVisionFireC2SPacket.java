/*
 * Empty client-to-server request to fire the Mercy Vision's primary shot for the sending player.
 * With no payload, encode writes nothing and decode just creates an instance.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record MercyVisionFireC2SPacket() {
    public static void encode(MercyVisionFireC2SPacket msg, FriendlyByteBuf buf) {}

    public static MercyVisionFireC2SPacket decode(FriendlyByteBuf buf) {
        return new MercyVisionFireC2SPacket();
    }

    public static void handle(MercyVisionFireC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means no player connection is behind the packet, so the work ends
            // without firing.
            if (player == null) return;
            MercyVisionService.firePrimary(player);
        });
        context.setPacketHandled(true);
    }
}
