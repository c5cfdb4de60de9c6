/*
 * Passes a RefineTruthResultS2CPacket's six fields to showCraftResult when minecraft.f_91080_
 * holds a RefineTruthScreen.
 */
package com.gallevia.themassestravels.content.thought.client;

import com.gallevia.themassestravels.client.screen.RefineTruthScreen;
import com.gallevia.themassestravels.common.network.RefineTruthResultS2CPacket;

import net.minecraft.client.Minecraft;

public final class RefineTruthClientPacketHandler {
    private RefineTruthClientPacketHandler() {
    }

    public static void handle(RefineTruthResultS2CPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // For any other value, null included, the instanceof test fails and the packet's result is
        // dropped without effect.
        if (minecraft.f_91080_ instanceof RefineTruthScreen refineTruthScreen) {
            refineTruthScreen.showCraftResult(
                    packet.shield(),
                    packet.tier(),
                    packet.stack(),
                    packet.flash(),
                    packet.alternateTier(),
                    packet.alternateStack()
            );
        }
    }
}
