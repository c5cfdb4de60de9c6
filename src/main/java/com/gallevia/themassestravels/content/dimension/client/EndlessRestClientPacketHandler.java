/*
 * Shows EndlessRestArrivalOverlay for the arrival popup packet, but only while the client
 * instance's f_91074_ is non-null; otherwise the packet is ignored.
 */
package com.gallevia.themassestravels.content.dimension.client;

import com.gallevia.themassestravels.client.event.EndlessRestArrivalOverlay;
import com.gallevia.themassestravels.common.network.EndlessRestArrivalPopupS2CPacket;

import net.minecraft.client.Minecraft;

public final class EndlessRestClientPacketHandler {
   private EndlessRestClientPacketHandler() {
   }

   public static void handle(EndlessRestArrivalPopupS2CPacket packet) {
      if (Minecraft.m_91087_().f_91074_ != null) {
         EndlessRestArrivalOverlay.show();
      }
   }
}
