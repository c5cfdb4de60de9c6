package com.gallevia.themassestravels.client.event;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册思绪 HUD 编辑快捷键。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThoughtHudKeyMapping {
    /**
     * Static so it can be registered on the MOD bus and polled by client code later; GLFW code 90
     * is the Z key, which players can rebind.
     */
    public static final KeyMapping EDIT_THOUGHT_HUD = new KeyMapping(
            "key.sarkazs_furnace_side_fables.edit_thought_hud",
            InputConstants.Type.KEYSYM,
            90, // Z 键
            "key.categories.sarkazs_furnace_side_fables");

    private ThoughtHudKeyMapping() {
    }

    /**
     * 注册编辑键。
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(EDIT_THOUGHT_HUD);
    }
}
