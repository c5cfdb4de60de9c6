/*
 * Server-to-client message with one flag that switches the boss music on or off. Encode and decode
 * write and read that single boolean, and handle hands it to the client music player.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.client.sound.AmiyaBossMusicPlayer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record AmiyaBossMusicS2CPacket(boolean playing) {
    public static void encode(AmiyaBossMusicS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.playing);
    }

    public static AmiyaBossMusicS2CPacket decode(FriendlyByteBuf buffer) {
        return new AmiyaBossMusicS2CPacket(buffer.readBoolean());
    }

    public static void handle(AmiyaBossMusicS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued onto the main thread and wrapped so that the client sound class is
        // only touched on the client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> AmiyaBossMusicPlayer.setPlaying(packet.playing)
        ));
        context.setPacketHandled(true);
    }
}
