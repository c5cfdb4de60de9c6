/*
 * Client reaction to an imagined entity activation packet: it takes the running client instance
 * and, when the field checked here is not null, passes it the packet's item stack to display.
 */
package com.gallevia.themassestravels.content.imaginedentity.client;

import com.gallevia.themassestravels.content.imaginedentity.common.sync.ImaginedEntityActivationS2CPacket;

import net.minecraft.client.Minecraft;

public final class ImaginedEntityClientPacketHandler {
    private ImaginedEntityClientPacketHandler() {
    }

    public static void handle(ImaginedEntityActivationS2CPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91063_ != null) {
            minecraft.f_91063_.m_109113_(packet.stack());
        }
    }
}
