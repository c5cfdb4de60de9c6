/*
 * Carries one item registry id from client to server so the server can revoke the unlock behind
 * that collectible. encode and decode write and read just that id, in matching order; handle
 * performs the change on the server's work queue.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.sync;

import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 客户端 → 服务端：玩家在百科中停用某个收藏物。
 */
public record DisableCollectibleC2SPacket(ResourceLocation itemId) {
    public static void encode(DisableCollectibleC2SPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.itemId);
    }

    public static DisableCollectibleC2SPacket decode(FriendlyByteBuf buffer) {
        return new DisableCollectibleC2SPacket(buffer.m_130281_());
    }

    public static void handle(DisableCollectibleC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Work is queued instead of run inline because Forge calls handlers on the network thread,
        // while persistent data should change on the main thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            Item item = ForgeRegistries.ITEMS.getValue(packet.itemId);
            // Three conditions gate the change: a sender exists, the id maps to an imagined-entity
            // item, and canDisableFromCodex allows it; otherwise the packet does nothing.
            if (player != null && item instanceof AbstractImaginedEntityItem collectible
                    && ImaginedEntityStateService.canDisableFromCodex(item)) {
                ImaginedEntityStateService.removeUnlock(player, collectible.imaginedEntityKey());
            }
        });
        // Marked handled right away, even though the queued work may not have run yet.
        context.setPacketHandled(true);
    }
}
