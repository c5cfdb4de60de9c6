/*
 * Hands Ponder a plugin that reports the mod id "sarkazs_furnace_side_fables", the same id
 * PonderCompat subscribes under. The plugin passes scene registration on to
 * RefineTruthPonderScenes.
 */
package com.gallevia.themassestravels.compat.ponder;

import com.gallevia.themassestravels.compat.ponder.scene.RefineTruthPonderScenes;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public final class PonderSceneRegistry {
    private PonderSceneRegistry() {
    }

    public static void register() {
        // Reached from PonderCompat's enqueued client-setup work, only after the Ponder mod is
        // found loaded.
        PonderIndex.addPlugin(new SarkazPonderPlugin());
    }

    private static final class SarkazPonderPlugin implements PonderPlugin {
        @Override
        public String getModId() {
            return "sarkazs_furnace_side_fables";
        }

        @Override
        public void registerScenes(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
            RefineTruthPonderScenes.register(helper);
        }
    }
}
