/*
 * Passes two Forge events straight on to ExtremeGravityService: each living entity tick goes to
 * its gravity tick, and each fall event goes to its fall damage check. The annotation registers
 * the class on its mod id's event bus, and it holds no state.
 */
package com.gallevia.themassestravels.content.gravity.common.event;

import com.gallevia.themassestravels.content.gravity.common.service.ExtremeGravityService;

import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ExtremeGravityEffectEventHandler {
    private ExtremeGravityEffectEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        ExtremeGravityService.tick(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        ExtremeGravityService.cancelFallDamage(event);
    }
}
