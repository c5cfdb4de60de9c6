/*
 * Draws one 16×16 frame from a horizontal 20-frame strip texture as a gauge of the local player's
 * dark abundance. render is the overlay entry point. It skips drawing when there is no player,
 * when the checked options flag is set or when the client config hides status HUDs. Otherwise it
 * prepares overlay render state, gets the screen position from ThoughtHudPositionEditor and hands
 * off to renderAt. renderAt can also be called with any position; it reads the DarkClientState
 * snapshot for the player's entity id and draws nothing until that snapshot reports the HUD as
 * revealed.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.content.dark.common.state.DarkClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class DarkHudOverlay {
    private static final ResourceLocation DARK_HUD =
            TheMassesTravelsMod.id("textures/hud/dark.png");
    /**
     * The texture is read as FRAME_COUNT squares of FRAME_SIZE side by side, so it is taken to be
     * 320×16.
     */
    private static final int FRAME_SIZE = 16;
    private static final int FRAME_COUNT = 20;

    private DarkHudOverlay() {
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
        int x = ThoughtHudPositionEditor.resolveDarkX(screenWidth);
        int y = ThoughtHudPositionEditor.resolveDarkY(screenHeight);
        renderAt(guiGraphics, x, y);
    }

    public static void renderAt(GuiGraphics guiGraphics, int x, int y) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        DarkClientState.DarkSnapshot snapshot = DarkClientState.snapshot(player.m_19879_());
        if (!snapshot.hudRevealed()) {
            return;
        }

        // Negative abundance counts as empty, and a maximum below 1 is raised to 1, so the
        // division below never divides by zero.
        int currentAbundance = Math.max(0, snapshot.currentAbundance());
        int maxAbundance = Math.max(1, snapshot.maxAbundance());
        // The strip runs from empty (frame 0) to full (last frame)
        int lostTier = (int) Math.ceil((double) ((maxAbundance - currentAbundance) * FRAME_COUNT) / maxAbundance);
        // The floor of 1 makes a full gauge share the last frame with a slightly drained one. With
        // a max of 1000, current 1000 or 999 gives frame 19, current 525 gives ceil(9.5) = 10 and
        // frame 10, and current 49 gives ceil(19.02) = 20 and frame 0.
        int frameIndex = FRAME_COUNT - Math.max(1, lostTier);
        int clampedFrame = Math.max(0, frameIndex);

        guiGraphics.m_280163_(DARK_HUD, x, y, clampedFrame * FRAME_SIZE, 0.0F, FRAME_SIZE, FRAME_SIZE, FRAME_COUNT * FRAME_SIZE, FRAME_SIZE);
    }
}
