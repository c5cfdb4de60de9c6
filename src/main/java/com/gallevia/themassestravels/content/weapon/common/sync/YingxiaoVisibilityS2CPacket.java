/*
 * Carries one player's entity id and a hidden flag from the server to the client. encode writes
 * the id and then the flag, and decode must read them back in that same order. handle queues the
 * update onto the client's main thread, where it stores the flag in YingxiaoClientState for that
 * entity id.
 */
package com.gallevia.themassestravels.content.weapon.common.sync;

import com.gallevia.themassestravels.content.weapon.client.state.YingxiaoClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record YingxiaoVisibilityS2CPacket(int playerEntityId, boolean hidden) {
    public static void encode(YingxiaoVisibilityS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.playerEntityId);
        buffer.writeBoolean(packet.hidden);
    }

    public static YingxiaoVisibilityS2CPacket decode(FriendlyByteBuf buffer) {
        return new YingxiaoVisibilityS2CPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(YingxiaoVisibilityS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> YingxiaoClientState.setPlayerBodyHidden(packet.playerEntityId, packet.hidden));
        // The packet is marked handled at once, while the queued work runs later on the main
        // thread.
        context.setPacketHandled(true);
    }
}
