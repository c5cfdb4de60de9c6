/*
 * Builds a corrosion sync packet from CorrosionService for one entity and sends it on the mod
 * channel, either to the entity plus everyone tracking it or to a single player. Both entry points
 * share packetFor, so the two paths always carry the same three values.
 */
package com.gallevia.themassestravels.content.corrosion.common.sync;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sends corrosion state to the entity itself and its trackers, or to a single player.
 */
public final class CorrosionSyncCoordinator {
    private CorrosionSyncCoordinator() {
    }

    public static void syncEntity(LivingEntity livingEntity) {
        // Nothing is sent for a null entity or when the entity's level has f_46443_ set.
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> livingEntity),
                packetFor(livingEntity)
        );
    }

    /**
     * Unlike syncEntity, only player receives the packet, and the guard checks player's level
     * rather than target's.
     */
    public static void sendTrackingSnapshot(ServerPlayer player, LivingEntity target) {
        if (player == null || target == null || player.m_9236_().f_46443_) {
            return;
        }
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                packetFor(target)
        );
    }

    private static CorrosionSyncS2CPacket packetFor(LivingEntity livingEntity) {
        return new CorrosionSyncS2CPacket(
                livingEntity.m_19879_(),
                CorrosionService.getCorrosionAbundance(livingEntity),
                CorrosionService.shouldShowCorrosionJade(livingEntity)
        );
    }
}
