/*
 * Whenever a Mob joins a level that passes the level check, refreshes its combat adjustments using
 * the current world difficulty level.
 */
package com.gallevia.themassestravels.content.era.common.event;

import com.gallevia.themassestravels.content.era.common.service.WorldDifficultyCombatService;
import com.gallevia.themassestravels.content.era.common.service.WorldDifficultyService;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class WorldDifficultyEventHandler {
    private WorldDifficultyEventHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Non-Mob entities are skipped. The difficulty level is looked up again on every join
        // rather than cached here.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Mob mob) {
            WorldDifficultyCombatService.refreshMob(mob, WorldDifficultyService.getLevel(event.getLevel().m_7654_()));
        }
    }
}
