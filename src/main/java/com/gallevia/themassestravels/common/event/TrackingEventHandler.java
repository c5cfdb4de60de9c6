/*
 * When a server player starts tracking a living entity, sends that player the entity's current
 * empathy, dark, combustion and corrosion state through four snapshot sends. This gives a client
 * that has just begun tracking the entity the present values of all four systems at once.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.combustion.common.sync.CombustionSyncCoordinator;
import com.gallevia.themassestravels.content.corrosion.common.sync.CorrosionSyncCoordinator;
import com.gallevia.themassestravels.content.dark.common.sync.DarkSyncCoordinator;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathySyncCoordinator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TrackingEventHandler {
    private TrackingEventHandler() {
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Targets that are not living entities get no snapshots. The four sends do not depend on
        // one another, and each covers a single system.
        if (event.getTarget() instanceof net.minecraft.world.entity.LivingEntity livingEntity) {
            EmpathySyncCoordinator.sendTrackingSnapshot(serverPlayer, livingEntity);
            DarkSyncCoordinator.sendTrackingSnapshot(serverPlayer, livingEntity);
            CombustionSyncCoordinator.sendTrackingSnapshot(serverPlayer, livingEntity);
            CorrosionSyncCoordinator.sendTrackingSnapshot(serverPlayer, livingEntity);
        }
    }
}
