/*
 * Builds CombustionSyncS2CPacket from an entity's current abundance and reveal flag and sends it
 * to clients. syncEntity broadcasts to every player tracking the entity plus the entity itself,
 * and CombustionService calls it after each change. sendTrackingSnapshot sends one entity's values
 * to a single player.
 */
package com.gallevia.themassestravels.content.combustion.common.sync;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

public final class CombustionSyncCoordinator {
    private CombustionSyncCoordinator() {
    }

    public static void syncEntity(LivingEntity livingEntity) {
        // No packet is sent for a null entity or when the level's f_46443_ flag is set.
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }

        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> livingEntity),
                packetFor(livingEntity));
    }

    public static void sendTrackingSnapshot(ServerPlayer player, LivingEntity target) {
        // The f_46443_ check is made on the receiving player's level, not the target's.
        if (player == null || target == null || player.m_9236_().f_46443_) {
            return;
        }

        ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packetFor(target));
    }

    /**
     * Values are read at send time through CombustionService, so an entity that was never hit is
     * sent as full abundance with the reveal flag off.
     */
    private static CombustionSyncS2CPacket packetFor(LivingEntity livingEntity) {
        return new CombustionSyncS2CPacket(
                livingEntity.m_19879_(),
                CombustionService.getCombustionAbundance(livingEntity),
                CombustionService.shouldShowCombustionJade(livingEntity));
    }
}
