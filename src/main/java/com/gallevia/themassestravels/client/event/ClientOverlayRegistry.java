/*
 * Adds four HUD overlays, each with a mod-local id and a render method reference, on the client's
 * mod event bus.
 */
package com.gallevia.themassestravels.client.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientOverlayRegistry {
    private ClientOverlayRegistry() {
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places each overlay above those registered before it, so this order
        // sets which overlay draws on top.
        event.registerAboveAll("endless_rest_arrival", EndlessRestArrivalOverlay::render);
        event.registerAboveAll("era_popup", EraPopupOverlay::render);
        event.registerAboveAll("dark_hud", DarkHudOverlay::render);
        event.registerAboveAll("elemental_hud", ElementalHudOverlay::render);
    }

}
