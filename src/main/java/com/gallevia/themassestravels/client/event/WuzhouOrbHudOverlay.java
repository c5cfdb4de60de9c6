/*
 * Draws an orb-count image on the HUD each frame, on the client only, before the normal GUI is
 * drawn. WuzhouOrbClientState supplies the count, which picks one of four textures. Each texture
 * is 57 by 15 pixels and sits at a fixed offset from the bottom centre of the screen.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class WuzhouOrbHudOverlay {
    private static final int TEXTURE_WIDTH = 57;
    private static final int TEXTURE_HEIGHT = 15;

    private WuzhouOrbHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft client = Minecraft.m_91087_();
        // Nothing is drawn without a local player, in either of the two flag states checked next,
        // or unless WuzhouOrbClientState reports a full set.
        if (client.f_91074_ == null
            || client.f_91074_.m_5833_()
            || client.f_91066_.f_92062_
            || !WuzhouOrbClientState.hasFullSet()) {
            return;
        }

        // The count is clamped to 0..3 so the name always matches one of wuzhou_orbs_0 to
        // wuzhou_orbs_3. A count of 5 loads wuzhou_orbs_3, and -1 loads wuzhou_orbs_0.
        int orbCount = Mth.m_14045_(WuzhouOrbClientState.orbs(), 0, 3);
        ResourceLocation texture = TheMassesTravelsMod.id("textures/hud/wuzhou_orbs_" + orbCount + ".png");
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        // The image goes 29 pixels right of the centre line and 62 pixels above the bottom edge.
        // On a 427x240 GUI it lands at (242, 178).
        int x = screenWidth / 2 + 29;
        int y = screenHeight - 62;
        event.getGuiGraphics().m_280163_(texture, x, y, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
