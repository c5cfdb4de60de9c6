/*
 * Asks the server to give the thought in a RefineTruthMenu input slot back to the player. The int
 * slot goes straight to tryReturnInput with no range check in this handler. No reply is sent.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S：将输入槽中的想法返回给玩家。
 */
public record RefineTruthReturnInputC2SPacket(int inputSlot) {

    public static void encode(RefineTruthReturnInputC2SPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.inputSlot);
    }

    public static RefineTruthReturnInputC2SPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthReturnInputC2SPacket(buf.readInt());
    }

    public static void handle(RefineTruthReturnInputC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // A sender whose f_36096_ is not a RefineTruthMenu is ignored, for example after the
            // menu was closed before the packet arrived.
            if (!(player.f_36096_ instanceof RefineTruthMenu menu)) return;
            menu.tryReturnInput(msg.inputSlot);
        });
        context.setPacketHandled(true);
    }
}
