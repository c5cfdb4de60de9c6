/*
 * Routes server events into the bow and crossbow services. Every hurt event is offered to
 * SuyeBowCombatService as a possible secondary hit. Each server level tick at END advances three
 * services in a fixed order. Arrows tagged TheMassesTravelsSuyeBowArrow in persistent data are
 * refused on joining a level once SuyeArrowService reports them expired.
 */
package com.gallevia.themassestravels.content.weapon.common.event;

import com.gallevia.themassestravels.content.weapon.common.service.MercenaryCrossbowBoltService;
import com.gallevia.themassestravels.content.weapon.common.service.SuyeArrowService;
import com.gallevia.themassestravels.content.weapon.common.service.SuyeBowCombatService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class SuyeArrowEventHandler {
    private SuyeArrowEventHandler() {
    }

    /**
     * HIGHEST priority hands the amount to the service before lower-priority listeners can change
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            SuyeBowCombatService.queueSecondaryHit(event.getEntity(), event.getSource(), event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs only in the END phase and only for a ServerLevel; the order is arrow, then bow,
        // then crossbow bolt, on every tick.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            SuyeArrowService.tickServer(level);
            SuyeBowCombatService.tickServer(level);
            MercenaryCrossbowBoltService.tickServer(level);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Skips the expiry check for anything other than a marked AbstractArrow joining a
        // ServerLevel; arrows without the persistent flag are never canceled here.
        if (event.getLevel().m_5776_()
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof AbstractArrow arrow)
                || !arrow.getPersistentData().m_128471_("TheMassesTravelsSuyeBowArrow")) {
            return;
        }

        // Canceling the join keeps an expired marked arrow out of the level.
        if (SuyeArrowService.hasExpired(arrow, level)) {
            event.setCanceled(true);
        }
    }
}
