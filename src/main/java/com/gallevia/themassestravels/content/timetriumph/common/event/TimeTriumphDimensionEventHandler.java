/*
 * Makes the time triumph dimension unchangeable by cancelling every block break by a player and
 * every block placement by an entity there. There is no exemption for creative mode.
 */
package com.gallevia.themassestravels.content.timetriumph.common.event;

import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;

import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TimeTriumphDimensionEventHandler {
    private TimeTriumphDimensionEventHandler() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (TimeTriumphDimensionService.isTimeTriumph(event.getPlayer().m_9236_())) {
            // Cancelling the break also stops the drops and the block-state change.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements can have no entity attached, so the null check skips those. Such placements
        // are left allowed even inside this dimension.
        if (event.getEntity() != null && TimeTriumphDimensionService.isTimeTriumph(event.getEntity().m_9236_())) {
            event.setCanceled(true);
        }
    }
}
