/*
 * Replaces the vanilla crosshair with a custom 16-pixel texture while the local player holds the
 * Ancestor Launcher in first person. Both handlers use the same isHoldingAncestorLauncher check
 * every frame. The overlay Pre event cancels only the vanilla crosshair layer, and the GUI Post
 * event then draws the replacement centred on screen, so hiding and drawing stay in step.
 */
package com.gallevia.themassestravels.content.weapon.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class AncestorLauncherCrosshairOverlay {
    private static final ResourceLocation CROSSHAIR = TheMassesTravelsMod.id("textures/gui/ancestor_launcher_crosshair.png");
    private static final int CROSSHAIR_SIZE = 16;

    private AncestorLauncherCrosshairOverlay() {
    }

    @SubscribeEvent
    public static void hideVanillaCrosshair(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type() && isHoldingAncestorLauncher()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void renderCustomCrosshair(RenderGuiEvent.Post event) {
        if (!isHoldingAncestorLauncher()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        // Centres the icon. With a width of 320 from m_85445_, (320 - 16) / 2 gives x = 152;
        // integer division drops the half pixel on odd widths. y is computed the same way.
        int x = (minecraft.m_91268_().m_85445_() - CROSSHAIR_SIZE) / 2;
        int y = (minecraft.m_91268_().m_85446_() - CROSSHAIR_SIZE) / 2;
        graphics.m_280163_(CROSSHAIR, x, y, 0, 0, CROSSHAIR_SIZE, CROSSHAIR_SIZE, CROSSHAIR_SIZE, CROSSHAIR_SIZE);
    }

    private static boolean isHoldingAncestorLauncher() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The null check comes first so the later uses of f_91074_ are guarded. The launcher
        // counts in either hand.
        return minecraft.f_91074_ != null
            && minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON
            && !minecraft.f_91074_.m_5833_()
            && (minecraft.f_91074_.m_21205_().m_150930_(ModItems.ANCESTOR_LAUNCHER.get())
            || minecraft.f_91074_.m_21206_().m_150930_(ModItems.ANCESTOR_LAUNCHER.get()));
    }
}
