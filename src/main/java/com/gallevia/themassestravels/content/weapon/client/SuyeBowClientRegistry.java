/*
 * During client setup, registers two item properties, "pulling" and "pull", on the Suye bow.
 * Registration is deferred through enqueueWork so that it runs on the main thread rather than the
 * parallel setup thread.
 */
package com.gallevia.themassestravels.content.weapon.client;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SuyeBowClientRegistry {
    private SuyeBowClientRegistry() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Yields 1.0 only when the entity is non-null, its m_6117_ check passes and m_21211_
            // returns this very stack object (reference equality); otherwise it yields 0.0.
            ItemProperties.register(ModItems.SUYE_BOW.get(), new ResourceLocation("pulling"),
                (stack, level, entity, seed) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
            ItemProperties.register(ModItems.SUYE_BOW.get(), new ResourceLocation("pull"),
                (stack, level, entity, seed) -> {
                    if (entity == null || entity.m_21211_() != stack) {
                        return 0.0F;
                    }
                    // The difference is divided by 20 with no clamp, so a difference of 10 gives
                    // 0.5 and a difference of 30 gives 1.5.
                    int used = stack.m_41779_() - entity.m_21212_();
                    return used / 20.0F;
                });
        });
    }
}
