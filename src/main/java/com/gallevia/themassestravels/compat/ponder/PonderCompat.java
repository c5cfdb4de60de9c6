/*
 * Client-only mod-bus hook. During client setup it registers the Ponder scenes, but only when the
 * Ponder mod is loaded, and it does so through enqueueWork rather than inside the handler itself.
 */
package com.gallevia.themassestravels.compat.ponder;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PonderCompat {
    private static final String PONDER_MOD_ID = "ponder";

    private PonderCompat() {
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // Without Ponder present the handler returns, and PonderSceneRegistry is never invoked.
        if (!ModList.get().isLoaded(PONDER_MOD_ID)) {
            return;
        }

        event.enqueueWork(PonderSceneRegistry::register);
    }
}
