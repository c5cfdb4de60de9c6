/*
 * Builds a DarkSyncS2CPacket from DarkService's current values for an entity and sends it over the
 * mod channel, keyed by the entity's m_19879_ id that DarkClientState later stores under.
 * syncEntity broadcasts to everyone tracking the entity plus the entity itself, while
 * sendTrackingSnapshot sends one target's values to a single player.
 */
package com.gallevia.themassestravels.content.dark.common.sync;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

public final class DarkSyncCoordinator {
   private DarkSyncCoordinator() {
   }

   public static void syncEntity(LivingEntity livingEntity) {
      // Nothing is sent for a null entity or when its level's f_46443_ flag is set.
      if (livingEntity != null && !livingEntity.m_9236_().f_46443_) {
         ModNetworkChannel.CHANNEL
            .send(
               PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> livingEntity),
               new DarkSyncS2CPacket(
                  livingEntity.m_19879_(),
                  DarkService.getDarkAbundance(livingEntity),
                  DarkService.getMaxDarkAbundance(livingEntity),
                  DarkService.isSilenced(livingEntity),
                  DarkService.shouldShowDarkHud(livingEntity)
               )
            );
      }
   }

   public static void sendTrackingSnapshot(ServerPlayer player, LivingEntity target) {
      // Here the f_46443_ check is on the receiving player's level, not the target's.
      if (player != null && target != null && !player.m_9236_().f_46443_) {
         ModNetworkChannel.CHANNEL
            .send(
               PacketDistributor.PLAYER.with(() -> player),
               new DarkSyncS2CPacket(
                  target.m_19879_(),
                  DarkService.getDarkAbundance(target),
                  DarkService.getMaxDarkAbundance(target),
                  DarkService.isSilenced(target),
                  DarkService.shouldShowDarkHud(target)
               )
            );
      }
   }
}
