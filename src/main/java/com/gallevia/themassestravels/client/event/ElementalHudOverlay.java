/*
 * Draws two independent 20-frame gauges for the local player, one for fire and one for water, each
 * from its own strip texture at a position from ThoughtHudPositionEditor. The fire gauge reads the
 * combustion client state and the water gauge reads the corrosion client state. render makes the
 * same player, options-flag and config checks as the dark gauge and prepares overlay render state
 * once. It then looks up both snapshots by the player's entity id, so either, both or neither
 * gauge may appear, depending on each snapshot's hudRevealed flag. renderFrame turns an abundance
 * value into a frame index and draws it.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.content.combustion.common.state.CombustionClientState;
import com.gallevia.themassestravels.content.corrosion.common.state.CorrosionClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class ElementalHudOverlay {
    private static final int FRAME_SIZE = 16;
    private static final int FRAME_COUNT = 20;

    private static final ResourceLocation FIRE_HUD =
            TheMassesTravelsMod.id("textures/hud/fire.png");
    private static final ResourceLocation WATER_HUD =
            TheMassesTravelsMod.id("textures/hud/water.png");

    private ElementalHudOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91066_.f_92062_) {
            return;
        }

        if (ModClientConfig.statusHudsHidden()) {
            return;
        }

        gui.setupOverlayRenderState(true, false);
        int playerId = player.m_19879_();

        CombustionClientState.CombustionSnapshot fireSnapshot = CombustionClientState.snapshot(playerId);
        if (fireSnapshot.hudRevealed()) {
            // Both gauges use a fixed maximum of 1000 rather than a maximum from the snapshot.
            renderFrame(
                    guiGraphics,
                    FIRE_HUD,
                    ThoughtHudPositionEditor.resolveCombustionX(screenWidth),
                    ThoughtHudPositionEditor.resolveCombustionY(screenHeight),
                    fireSnapshot.currentAbundance(),
                    1000);
        }

        CorrosionClientState.CorrosionSnapshot waterSnapshot = CorrosionClientState.snapshot(playerId);
        if (waterSnapshot.hudRevealed()) {
            renderFrame(
                    guiGraphics,
                    WATER_HUD,
                    ThoughtHudPositionEditor.resolveCorrosionX(screenWidth),
                    ThoughtHudPositionEditor.resolveCorrosionY(screenHeight),
                    waterSnapshot.currentAbundance(),
                    1000);
        }
    }

    private static void renderFrame(GuiGraphics guiGraphics,
                                    ResourceLocation texture,
                                    int x,
                                    int y,
                                    int currentAbundance,
                                    int maxAbundance) {
        // Negative abundance is treated as empty, and the divisor is kept at least 1.
        int safeCurrent = Math.max(0, currentAbundance);
        int safeMax = Math.max(1, maxAbundance);
        // With max 1000 and current 300, (700 × 20) / 1000 = 14.0, so lostTier is 14 and the frame
        // is 6. Current 0 gives 20 and frame 0. A current above the max gives a negative tier,
        // which the floor of 1 turns into frame 19.
        int lostTier = (int) Math.ceil((double) ((safeMax - safeCurrent) * FRAME_COUNT) / safeMax);
        int frameIndex = FRAME_COUNT - Math.max(1, lostTier);
        int clampedFrame = Math.max(0, frameIndex);

        // The source region starts at u = frame × 16 in a strip texture taken to be 320×16.
        guiGraphics.m_280163_(texture, x, y, clampedFrame * FRAME_SIZE, 0.0F, FRAME_SIZE, FRAME_SIZE, FRAME_COUNT * FRAME_SIZE, FRAME_SIZE);
    }
}
