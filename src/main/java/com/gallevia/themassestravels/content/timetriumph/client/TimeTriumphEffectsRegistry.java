/*
 * Registers TimeTriumphDimensionEffects with the game on the client, on the mod event bus.
 */
package com.gallevia.themassestravels.content.timetriumph.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TimeTriumphEffectsRegistry {
    private TimeTriumphEffectsRegistry() {
    }

    @SubscribeEvent
    public static void onRegisterDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Any dimension type whose effects ID equals EFFECTS_ID will be drawn with this single
        // shared instance.
        event.register(TimeTriumphDimensionEffects.EFFECTS_ID, new TimeTriumphDimensionEffects());
    }
}
