/*
 * Reacts on the server to players entering and leaving the Endless Rest dimension. A first arrival
 * sends a one-time popup packet, remembered by a boolean in the player's persistent data. Leaving
 * by a dimension change, or logging out while there, resets the Amiya boss's all-or-nothing
 * summons once no other non-removed player remains in that level.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.common.network.EndlessRestArrivalPopupS2CPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionKeys;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EndlessRestArrivalEventHandler {
    private EndlessRestArrivalEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // The flag is set before the packet is sent and nothing here clears it, so later arrivals
        // skip the popup.
        if (isFirstArrivalToEndlessRest(serverPlayer, event)) {
            markEndlessRestPopupShown(serverPlayer);
            sendEndlessRestArrivalPopup(serverPlayer);
        }
        // Runs on every dimension change; the overload returns early unless the player came from
        // Endless Rest.
        resetAbandonedEncounter(serverPlayer, event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only players who log out while in Endless Rest trigger the check.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().m_46472_() != EndlessRestDimensionKeys.LEVEL) {
            return;
        }

        ServerLevel sourceLevel = player.f_8924_.m_129880_(EndlessRestDimensionKeys.LEVEL);
        resetAbandonedEncounter(sourceLevel, player);
    }

    private static void resetAbandonedEncounter(ServerPlayer player, PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getFrom() != EndlessRestDimensionKeys.LEVEL) {
            return;
        }

        ServerLevel sourceLevel = player.f_8924_.m_129880_(EndlessRestDimensionKeys.LEVEL);
        resetAbandonedEncounter(sourceLevel, player);
    }

    private static void resetAbandonedEncounter(ServerLevel sourceLevel, ServerPlayer leavingPlayer) {
        // If the server returns no level, nothing is reset.
        if (sourceLevel == null) {
            return;
        }

        // The leaving player is excluded by identity, so their own entry in the level's player
        // list does not keep the encounter going. Unlike the death check in
        // EndlessRestEventHandler, m_6084_ is not tested here.
        boolean hasRemainingPlayer = sourceLevel.m_6907_().stream()
                .anyMatch(candidate -> candidate != leavingPlayer && !candidate.m_213877_());
        if (!hasRemainingPlayer) {
            AmiyaBossEntity.resetAllOrNothingSummons(sourceLevel);
        }
    }

    private static boolean isFirstArrivalToEndlessRest(
            ServerPlayer serverPlayer,
            PlayerEvent.PlayerChangedDimensionEvent event
    ) {
        if (event.getTo() != EndlessRestDimensionKeys.LEVEL) {
            return false;
        }
        return !serverPlayer.getPersistentData().m_128471_("TheMassesTravelsEndlessRestArrivalPopupShown");
    }

    private static void markEndlessRestPopupShown(ServerPlayer serverPlayer) {
        serverPlayer.getPersistentData().m_128379_("TheMassesTravelsEndlessRestArrivalPopupShown", true);
    }

    private static void sendEndlessRestArrivalPopup(ServerPlayer serverPlayer) {
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new EndlessRestArrivalPopupS2CPacket()
        );
    }
}
