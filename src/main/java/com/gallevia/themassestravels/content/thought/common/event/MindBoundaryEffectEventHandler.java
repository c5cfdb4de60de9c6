/*
 * Passes each living-entity tick whose entity is a player to MindBoundaryWeightlessService.tick
 * and ignores all other entities. No side filtering happens here, so the service receives every
 * tick the event delivers.
 */
package com.gallevia.themassestravels.content.thought.common.event;

import com.gallevia.themassestravels.content.thought.common.service.MindBoundaryWeightlessService;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class MindBoundaryEffectEventHandler {
    private MindBoundaryEffectEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player) {
            MindBoundaryWeightlessService.tick(player);
        }
    }
}
