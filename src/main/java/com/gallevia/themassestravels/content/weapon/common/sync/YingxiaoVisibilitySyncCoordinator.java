/*
 * Sends YingxiaoVisibilityS2CPacket over the mod channel from the server side. sync broadcasts a
 * player's hidden flag to that player and to every client tracking them. sendTrackingSnapshot
 * sends one observer the target's current state, which it reads from
 * YingxiaoService.isComboActive.
 */
package com.gallevia.themassestravels.content.weapon.common.sync;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.weapon.common.service.YingxiaoService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class YingxiaoVisibilitySyncCoordinator {
    private YingxiaoVisibilitySyncCoordinator() {
    }

    public static void sync(ServerPlayer player, boolean hidden) {
        // Nothing is sent for a null player, or when the player's level has its f_46443_ flag set.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new YingxiaoVisibilityS2CPacket(player.m_19879_(), hidden)
        );
    }

    public static void sendTrackingSnapshot(ServerPlayer observer, ServerPlayer target) {
        if (observer == null || target == null || observer.m_9236_().f_46443_) {
            return;
        }
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> observer),
                new YingxiaoVisibilityS2CPacket(target.m_19879_(), YingxiaoService.isComboActive(target))
        );
    }
}
