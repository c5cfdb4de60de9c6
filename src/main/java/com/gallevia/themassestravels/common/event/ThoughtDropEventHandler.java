/*
 * Suppresses all drops from entities whose persistent data has the summoned flag set to true, and
 * hands every other death's drop event to the thought drop service.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.thought.common.service.ThoughtDropService;

import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ThoughtDropEventHandler {
    private ThoughtDropEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned")) {
            // The drop list is emptied and the event canceled, so this path spawns nothing and the
            // drop service never sees it.
            event.getDrops().clear();
            event.setCanceled(true);
            return;
        }

        ThoughtDropService.handleDropEvent(event);
    }
}
