/*
 * Carries one entity's dark values to the client; encode and decode share one field order, and
 * handle passes the values to DarkClientState.
 */
package com.gallevia.themassestravels.content.dark.common.sync;

import com.gallevia.themassestravels.content.dark.common.state.DarkClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record DarkSyncS2CPacket(int entityId, int currentAbundance, int maxAbundance, boolean silenced, boolean hudRevealed) {
   public static void encode(DarkSyncS2CPacket packet, FriendlyByteBuf buffer) {
      // Write order is id, current, max, silenced, hudRevealed; decode reads by position, so
      // reordering here without matching it there shifts every field.
      buffer.m_130130_(packet.entityId);
      buffer.m_130130_(packet.currentAbundance);
      buffer.m_130130_(packet.maxAbundance);
      buffer.writeBoolean(packet.silenced);
      buffer.writeBoolean(packet.hudRevealed);
   }

   public static DarkSyncS2CPacket decode(FriendlyByteBuf buffer) {
      return new DarkSyncS2CPacket(
         buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean()
      );
   }

   public static void handle(DarkSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      // enqueueWork defers the store to the main thread, off the network thread, since
      // DarkClientState's map is a plain HashMap.
      context.enqueueWork(
         () -> DarkClientState.apply(
            packet.entityId, packet.currentAbundance, packet.maxAbundance, packet.silenced, packet.hudRevealed
         )
      );
      context.setPacketHandled(true);
   }
}
