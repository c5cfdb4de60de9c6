/*
 * Registers two client key mappings on the mod bus. During client setup, it binds the thought
 * backpack and refine truth menu types to their screen constructors, so opening those menus on the
 * client builds these screens.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.screen.RefineTruthScreen;
import com.gallevia.themassestravels.client.screen.ThoughtBackpackScreen;
import com.gallevia.themassestravels.registry.ModMenus;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 注册思绪 HUD 编辑快捷键。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThoughtHudKeyMapping {
    /**
     * 90 and 66 are GLFW key codes used as defaults until a player rebinds them; both mappings sit
     * in the mod's own key category.
     */
    public static final KeyMapping EDIT_THOUGHT_HUD = new KeyMapping(
            "key.sarkazs_furnace_side_fables.edit_thought_hud",
            InputConstants.Type.KEYSYM,
            90, // Z 键
            "key.categories.sarkazs_furnace_side_fables");

    public static final KeyMapping OPEN_THOUGHT_BACKPACK = new KeyMapping(
            "key.sarkazs_furnace_side_fables.open_thought_backpack",
            InputConstants.Type.KEYSYM,
            66, // B 键
            "key.categories.sarkazs_furnace_side_fables");

    private ThoughtHudKeyMapping() {
    }

    /**
     * 注册编辑键。
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Both mappings take key input and appear among the controls only through this
        // registration.
        event.register(EDIT_THOUGHT_HUD);
        event.register(OPEN_THOUGHT_BACKPACK);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the bindings on the main thread rather than the parallel setup thread,
        // and the ModMenus entries are read with get() at that point.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.THOUGHT_BACKPACK.get(), ThoughtBackpackScreen::new);
            MenuScreens.m_96206_(ModMenus.REFINE_TRUTH.get(), RefineTruthScreen::new);
        });
    }
}
