/*
 * Keeps a client's conception count in line with the server. When a ThoughtBackpackChangedEvent is
 * posted for a server player, and when a player logs in, it counts that player's CONCEPTION
 * thoughts through ThoughtBackpackService. It then sends the total in a packet to that player
 * alone. Events carrying a client-side player are ignored, so posting the event on the client
 * sends nothing.
 */
package com.gallevia.themassestravels.content.thought.common.event;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.content.thought.common.sync.ConceptionCountSyncS2CPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ThoughtBackpackSyncHandler {
    private ThoughtBackpackSyncHandler() {
    }

    @SubscribeEvent
    public static void onThoughtBackpackChanged(ThoughtBackpackChangedEvent event) {
        if (event.player() instanceof ServerPlayer serverPlayer) {
            sendConceptionCount(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            sendConceptionCount(serverPlayer);
        }
    }

    /**
     * The count is recomputed from the backpack on every send, so the next change event or login
     * repairs any earlier missed update.
     */
    private static void sendConceptionCount(ServerPlayer player) {
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ConceptionCountSyncS2CPacket(ThoughtBackpackService.countThoughtsByType(player, ThoughtType.CONCEPTION))
        );
    }
}
