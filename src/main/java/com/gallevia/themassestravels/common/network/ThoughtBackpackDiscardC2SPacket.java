/*
 * Carries a single discardAll flag from the client, which the server passes straight to
 * ThoughtBackpackMenu.discardCarriedItem together with the sending player. That method decides how
 * much is dropped. The request is ignored when the sender is null or its f_36096_ is not that
 * menu. It runs on the server thread through enqueueWork and sends nothing back.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.ThoughtBackpackMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 客户端 -> 服务端：想法背包内丢弃光标上携带的物品。 */
public record ThoughtBackpackDiscardC2SPacket(boolean discardAll) {

    public static void encode(ThoughtBackpackDiscardC2SPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.discardAll);
    }

    public static ThoughtBackpackDiscardC2SPacket decode(FriendlyByteBuf buf) {
        return new ThoughtBackpackDiscardC2SPacket(buf.readBoolean());
    }

    public static void handle(ThoughtBackpackDiscardC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            if (player.f_36096_ instanceof ThoughtBackpackMenu menu) {
                menu.discardCarriedItem(player, msg.discardAll());
            }
        });
        context.setPacketHandled(true);
    }
}
