/*
 * Client-side entry points for era packets. A sync packet updates EraClientState and then
 * refreshes the crowded slots in the player's menus. A popup packet goes to the overlay, and an
 * encounter request opens EncounterChoiceScreen.
 */
package com.gallevia.themassestravels.content.era.client;

import com.gallevia.themassestravels.client.event.EraPopupOverlay;
import com.gallevia.themassestravels.common.network.EraPopupS2CPacket;
import com.gallevia.themassestravels.common.network.EraSyncS2CPacket;
import com.gallevia.themassestravels.content.era.client.screen.EncounterChoiceScreen;
import com.gallevia.themassestravels.content.era.common.service.CrowdedMenuSlotService;
import com.gallevia.themassestravels.content.era.common.state.EraClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class EraClientPacketHandler {
    private EraClientPacketHandler() {
    }

    public static void handle(EraSyncS2CPacket packet) {
        // If no local player exists yet, the sync is dropped entirely.
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null) {
            return;
        }
        // A null type clears the client state instead of applying the packet's fields.
        if (packet.type() == null) {
            EraClientState.clear();
        } else {
            EraClientState.apply(packet.type(), packet.stage(), packet.eraEndTick(), packet.cooldownEndTick(), packet.crowdedExemptSlots(), packet.allEras());
        }
        // Menus are refreshed only after the state changes, so they read the new values. f_36096_
        // is refreshed only when it is a different menu from f_36095_, which avoids handling the
        // same menu twice.
        CrowdedMenuSlotService.refreshMenu(localPlayer.f_36095_, localPlayer);
        if (localPlayer.f_36096_ != localPlayer.f_36095_) {
            CrowdedMenuSlotService.refreshMenu(localPlayer.f_36096_, localPlayer);
        }
    }

    public static void handle(EraPopupS2CPacket packet) {
        EraPopupOverlay.show(packet.type(), packet.stage(), packet.allEras());
    }

    public static void handleOpenEncounterChoice() {
        Minecraft.m_91087_().m_91152_(new EncounterChoiceScreen());
    }
}
