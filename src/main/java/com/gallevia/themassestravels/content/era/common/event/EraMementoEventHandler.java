/*
 * Forwards Forge events to the era memento and encounter services. Living ticks and item pickups
 * are handled only when the entity is a ServerPlayer. Looting-level and hurt events go to
 * EraMementoEffectService unfiltered, for every entity.
 */
package com.gallevia.themassestravels.content.era.common.event;

import com.gallevia.themassestravels.content.era.common.service.EncounterGrantService;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.era.common.service.EraMementoEffectService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EraMementoEventHandler {
    private EraMementoEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // The pattern match skips every living entity that is not a ServerPlayer. For each
        // matching player, the three services run in this fixed order on every tick.
        if (event.getEntity() instanceof ServerPlayer player) {
            EraMementoEffectService.tickServer(player);
            EncounterGrantService.tickServer(player);
            EraMementoBindingService.tickServer(player);
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EraMementoBindingService.onItemPickedUp(player, event.getItem().m_32055_());
        }
    }

    @SubscribeEvent
    public static void onLootingLevel(LootingLevelEvent event) {
        // Gets the whole event, so any check on entity or side has to happen inside the service.
        EraMementoEffectService.onLootingLevel(event);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        EraMementoEffectService.onLivingHurt(event);
    }
}
