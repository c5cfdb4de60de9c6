/*
 * Applies server-to-client empathy sync packets on the client. Forced-empathy flags and shared
 * effects are matched to an entity by id and handed to EmpathySyncCoordinator, while thought-load
 * values go straight into ThoughtLoadClientState. Each handler returns early when the client has
 * no level or no local player, so a packet that arrives before a world is loaded is dropped rather
 * than stored.
 */
package com.gallevia.themassestravels.content.empathy.client;

import com.gallevia.themassestravels.content.empathy.client.state.ThoughtLoadClientState;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathySyncCoordinator;
import com.gallevia.themassestravels.content.empathy.common.sync.ForcedEmpathySyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.SharedEmpathyEffectsSyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.ThoughtLoadSyncS2CPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class EmpathyClientPacketHandler {
    private EmpathyClientPacketHandler() {
    }

    public static void handleForcedEmpathy(ForcedEmpathySyncS2CPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        // Looks the entity up by id in the client level. If it is missing or is not a
        // LivingEntity, the snapshot is discarded rather than queued for later.
        Entity entity = minecraft.f_91073_.m_6815_(packet.entityId());
        if (entity instanceof LivingEntity livingEntity) {
            EmpathySyncCoordinator.applyClientFlagsSnapshot(livingEntity, packet.forced(), packet.saintConverted());
        }
    }

    public static void handleSharedEffects(SharedEmpathyEffectsSyncS2CPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(packet.entityId());
        if (entity instanceof LivingEntity livingEntity) {
            EmpathySyncCoordinator.applyClientSharedEffectsSnapshot(livingEntity, packet.sharedEffects());
        }
    }

    public static void handleThoughtLoad(ThoughtLoadSyncS2CPacket packet) {
        // Only the local player has to exist here, because the thought-load values go into one
        // client-wide state instead of onto an entity found by id.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }
        ThoughtLoadClientState.apply(packet.currentLoad(), packet.criticalLoad(), packet.blockageLoad(), packet.state());
    }
}
