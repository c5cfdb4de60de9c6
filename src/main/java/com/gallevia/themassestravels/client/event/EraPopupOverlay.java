/*
 * Shows one timed, fading era announcement: show() stores the era, stage and all-eras flag in
 * static fields, the client tick runs an eight-tick fade-in and then counts the hold down, and
 * render() draws the logo and three italic lines at the alpha that computeAlpha() derives from
 * both counters. A new show() call replaces the popup on screen and restarts it. While the paradox
 * state is active, the HUD pre-render is canceled whenever no popup is counting down.
 */
package com.gallevia.themassestravels.client.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.state.EraClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class EraPopupOverlay {
    /**
     * Counted only after the fade-in ends, and its last FADE_OUT_TICKS form the fade-out, so a
     * popup lasts 8 + 64 = 72 client ticks.
     */
    private static final int HOLD_TICKS = 64;
    private static final int FADE_IN_TICKS = 8;
    private static final int FADE_OUT_TICKS = 10;
    private static final float LOGO_SCALE = 1.75F;

    private static int remainingTicks;
    private static int fadeInTicksElapsed;
    private static EraType currentType;
    private static EraStage currentStage;
    private static boolean allEras;

    private EraPopupOverlay() {
    }

    public static void show(EraType type, EraStage stage, boolean allErasActive) {
        currentType = type;
        currentStage = stage;
        allEras = allErasActive;
        remainingTicks = HOLD_TICKS;
        fadeInTicksElapsed = 0;
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (!isPopupVisible()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        float alpha = computeAlpha();
        // Alpha 0.5 gives round(127.5) = 128, which is then shifted into the top byte of an ARGB
        // color.
        int alphaChannel = Math.max(0, Math.min(255, Math.round(alpha * 255.0F)));
        int tint = (alphaChannel << 24) | 0xDADADA;
        int stageTint = (alphaChannel << 24) | resolveStageColor(currentStage);
        Component title = Component.m_237115_(allEras ? "era.sarkazs_furnace_side_fables.all" : currentType.translationKey());
        Component stage = Component.m_237115_(currentStage.translationKey());
        Component intro = Component.m_237115_(allEras ? "era.sarkazs_furnace_side_fables.all.intro" : currentType.introTranslationKey());
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2 + 8;
        int drawWidth = 0;
        int drawHeight = 0;
        // The logo texture is drawn at native size inside a pose scaled by LOGO_SCALE, so it
        // covers drawWidth by drawHeight, centered on centerX with its top at centerY - drawHeight
        // + 10. The shader color carries the fade and is reset to opaque afterwards so later draws
        // are not faded.
        if (currentType.hasLogo()) {
            drawWidth = Math.round(currentType.textureWidth() * LOGO_SCALE);
            drawHeight = Math.round(currentType.textureHeight() * LOGO_SCALE);
            RenderSystem.enableBlend();
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(centerX - (drawWidth / 2.0F), centerY - drawHeight + 10.0F, 0.0F);
            guiGraphics.m_280168_().m_85841_(LOGO_SCALE, LOGO_SCALE, 1.0F);
            guiGraphics.m_280163_(currentType.logoTexture(), 0, 0, 0.0F, 0.0F, currentType.textureWidth(), currentType.textureHeight(), currentType.textureWidth(), currentType.textureHeight());
            guiGraphics.m_280168_().m_85849_();
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Logo top plus its height plus 8 works out to centerY + 18 for any height, the same value
        // used without a logo.
        if (currentType == EraType.BAKA) {
            int textBaseY = centerY + 18;
            if (drawHeight > 0) {
                textBaseY = (centerY - drawHeight + 10) + drawHeight + 8;
            }
            drawCenteredScaledItalic(guiGraphics, minecraft, title, centerX, textBaseY, tint, 1.05F);
            drawCenteredScaledItalic(guiGraphics, minecraft, stage, centerX, textBaseY + 14, stageTint, 0.82F);
            drawCenteredScaledItalic(guiGraphics, minecraft, intro, centerX, textBaseY + 36, tint, 0.68F);
            return;
        }

        drawCenteredScaledItalic(guiGraphics, minecraft, title, centerX, centerY - 32, tint, 1.05F);
        drawCenteredScaledItalic(guiGraphics, minecraft, stage, centerX, centerY - 18, stageTint, 0.82F);
        drawCenteredScaledItalic(guiGraphics, minecraft, intro, centerX, centerY + 28, tint, 0.68F);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        if (!EraClientState.isParadoxActive()) {
            return;
        }
        // While a popup counts down, the HUD renders normally. Otherwise, with the checked client
        // field null, the whole HUD is canceled for the frame.
        if (Minecraft.m_91087_().f_91080_ == null && !isPopupVisible()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase counts, so the popup advances once per client tick.
        if (event.phase != TickEvent.Phase.START || remainingTicks <= 0) {
            return;
        }
        if (fadeInTicksElapsed < FADE_IN_TICKS) {
            fadeInTicksElapsed++;
            return;
        }
        remainingTicks--;
    }

    /**
     * Coordinates are divided by the scale so the text lands at the unscaled point: centerX 240 at
     * scale 0.68 becomes round(352.9) = 353, which maps back to 240.
     */
    private static void drawCenteredScaledItalic(GuiGraphics guiGraphics, Minecraft minecraft, Component text, int centerX, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280653_(
                minecraft.f_91062_,
                text.m_6881_().m_130938_(style -> style.m_131155_(true)),
                Math.round(centerX / scale),
                Math.round(y / scale),
                color);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Returns elapsed/8 while fading in (4 gives 0.5) and remaining/10 in the last ten ticks (5
     * left gives 0.5); otherwise it returns 1.
     */
    private static float computeAlpha() {
        if (fadeInTicksElapsed < FADE_IN_TICKS) {
            return fadeInTicksElapsed / (float) FADE_IN_TICKS;
        }
        if (remainingTicks < FADE_OUT_TICKS) {
            return remainingTicks / (float) FADE_OUT_TICKS;
        }
        return 1.0F;
    }

    /**
     * Both null checks keep render() from dereferencing these fields before the first show() call.
     */
    private static boolean isPopupVisible() {
        return remainingTicks > 0 && currentType != null && currentStage != null;
    }

    private static int resolveStageColor(EraStage stage) {
        return switch (stage) {
            case FORMATION -> 0x59C36A;
            case EXPANSION -> 0xD4B64D;
            case PEAK -> 0xC74F4F;
        };
    }
}
