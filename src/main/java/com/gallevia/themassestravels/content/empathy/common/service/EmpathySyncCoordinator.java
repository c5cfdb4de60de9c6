/*
 * Builds Empathy sync packets from state held on entities, sends them on ModNetworkChannel, and
 * applies received snapshots. Live flag and effect changes go to the entity and to every player
 * tracking it, while thought load goes only to the owning player. sendTrackingSnapshot gives a
 * single receiver the current set state of one target. The client-side apply methods write state
 * directly and trigger no further send.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.empathy.common.state.EmpathySharedEffectState;
import com.gallevia.themassestravels.content.empathy.common.sync.ForcedEmpathySyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.SharedEmpathyEffectsSyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.ThoughtLoadSyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadSnapshot;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

/**
 * Central server-side fan-out point for Empathy sync packets.
 */
public final class EmpathySyncCoordinator {
    private EmpathySyncCoordinator() {
    }

    /**
     * Does nothing when the level's f_46443_ flag is set. Otherwise it sends the entity id
     * m_19879_ with both current flags, false values included, so a clear also reaches clients.
     */
    public static void syncFlags(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new ForcedEmpathySyncS2CPacket(
                        entity.m_19879_(),
                        EmpathyStateService.hasForcedEmpathy(entity),
                        EmpathyStateService.hasSaintForcedEmpathy(entity)
                )
        );
    }

    /**
     * Sends a detached copy of the shared-effect compound, so later edits on the entity do not
     * change the payload.
     */
    public static void syncSharedEffects(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new SharedEmpathyEffectsSyncS2CPacket(entity.m_19879_(), EmpathySharedEffectState.copyAll(entity))
        );
    }

    /**
     * Needs a ServerPlayer; any other Player, or a level with f_46443_ set, sends nothing. The
     * snapshot is read once and its four fields are packed into one packet.
     */
    public static void syncThoughtLoad(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer) || player.m_9236_().f_46443_) {
            return;
        }

        ThoughtLoadSnapshot snapshot = ThoughtLoadService.snapshot(serverPlayer);
        ModNetworkChannel.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new ThoughtLoadSyncS2CPacket(snapshot.currentLoad(), snapshot.criticalLoad(), snapshot.blockageLoad(), snapshot.state())
        );
    }

    /**
     * Unlike syncFlags, this sends to one receiver only and only state that is set. The flags
     * packet goes when either flag is true, the effects packet when the shared-effect key exists,
     * and thought load only when the receiver is the target itself. No level side check is done
     * here.
     */
    public static void sendTrackingSnapshot(ServerPlayer receiver, LivingEntity target) {
        if (EmpathyStateService.hasForcedEmpathy(target) || EmpathyStateService.hasSaintForcedEmpathy(target)) {
            ModNetworkChannel.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> receiver),
                    new ForcedEmpathySyncS2CPacket(
                            target.m_19879_(),
                            EmpathyStateService.hasForcedEmpathy(target),
                            EmpathyStateService.hasSaintForcedEmpathy(target)
                    )
            );
        }

        if (EmpathySharedEffectState.hasAny(target)) {
            ModNetworkChannel.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> receiver),
                    new SharedEmpathyEffectsSyncS2CPacket(target.m_19879_(), EmpathySharedEffectState.copyAll(target))
            );
        }

        if (target == receiver) {
            syncThoughtLoad(receiver);
        }
    }

    public static void applyClientFlagsSnapshot(LivingEntity entity, boolean forcedEmpathy, boolean saintConverted) {
        // Client mirrors the persistent flags without sending a sync of its own.
        EmpathyStateService.setEmpathyFlagsClient(entity, forcedEmpathy, saintConverted);
    }

    /**
     * Passes a copy to replaceAll, so the stored compound is not the packet's own tag. An empty
     * tag removes the key, which makes hasAny return false.
     */
    public static void applyClientSharedEffectsSnapshot(LivingEntity entity, CompoundTag sharedEffects) {
        EmpathySharedEffectState.replaceAll(entity, sharedEffects.m_6426_());
    }
}
