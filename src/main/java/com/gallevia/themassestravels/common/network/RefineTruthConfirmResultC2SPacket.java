/*
 * Empty client-to-server message that confirms the current Refine Truth result. The server applies
 * it only through the menu the sender has open.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RefineTruthConfirmResultC2SPacket() {
    public static void encode(RefineTruthConfirmResultC2SPacket msg, FriendlyByteBuf buf) {}

    public static RefineTruthConfirmResultC2SPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthConfirmResultC2SPacket();
    }

    public static void handle(RefineTruthConfirmResultC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // If the player's current menu is not a Refine Truth menu, the message is ignored. A
            // confirm that arrives after the screen was closed or changed therefore has no effect.
            if (!(player.f_36096_ instanceof RefineTruthMenu menu)) return;
            menu.confirmResult(player);
        });
        context.setPacketHandled(true);
    }
}
