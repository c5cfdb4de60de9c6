/*
 * Asks the server to move the thought in a given backpack slot into the open RefineTruthMenu. The
 * slot is sent as a full int and passed unchanged to tryPlaceThoughtFromBackpack, so any range
 * checking happens in the menu. No reply is sent, and a sender without that menu open is ignored.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S：请求将想法背包指定槽位的想法放入榨煅机。
 */
public record RefineTruthInsertThoughtC2SPacket(int backpackSlot) {

    public static void encode(RefineTruthInsertThoughtC2SPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.backpackSlot);
    }

    public static RefineTruthInsertThoughtC2SPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthInsertThoughtC2SPacket(buf.readInt());
    }

    public static void handle(RefineTruthInsertThoughtC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the menu change from the network thread onto the server thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!(player.f_36096_ instanceof RefineTruthMenu menu)) return;
            menu.tryPlaceThoughtFromBackpack(msg.backpackSlot);
        });
        context.setPacketHandled(true);
    }
}
