/*
 * Shows a full-screen, input-blocking arrival card: a darkened backdrop, a scaled key image and
 * two translated italic lines, faded in tick by tick. show arms the card by setting remainingTicks
 * to a huge hold value and resetting the fade state, and render draws while remainingTicks is
 * positive. The client tick handler advances the fade-in or, once dismissing, counts
 * remainingTicks down; on every tick it also releases the key mappings it lists and every hotbar
 * mapping. The mouse handlers cancel scrolling and non-left clicks while the card is shown. A left
 * press switches to a six-tick fade-out that ends the display when remainingTicks reaches zero.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class EndlessRestArrivalOverlay {
    private static final ResourceLocation KEY_TEXTURE =
            TheMassesTravelsMod.id("textures/gui/endless_rest_arrival_key.png");
    private static final String LINE_ONE_KEY = "gui.sarkazs_furnace_side_fables.endless_rest_arrival.line_one";
    private static final String LINE_TWO_KEY = "gui.sarkazs_furnace_side_fables.endless_rest_arrival.line_two";
    /**
     * Pixel size of the key image; render scales it down from this size and keeps this aspect
     * ratio.
     */
    private static final int TEXTURE_WIDTH = 2304;
    private static final int TEXTURE_HEIGHT = 816;

    /**
     * Only the dismiss path decrements remainingTicks, so this value just keeps the card up until
     * the player left-clicks.
     */
    private static final int HOLD_TICKS = 999999;
    /**
     * The fade-in counter stops at this value, but the text and image reach full opacity earlier,
     * at tick 33 (1 + 32 and 3 + 30).
     */
    private static final int FADE_IN_TICKS = 40;
    private static final int FADE_OUT_TICKS = 6;
    private static final int IMAGE_FADE_DELAY_TICKS = 3;
    private static final int IMAGE_FADE_TICKS = 30;
    private static final int TEXT_FADE_DELAY_TICKS = 1;
    private static final int TEXT_FADE_TICKS = 32;

    /**
     * Positive while the card is up; every handler treats zero or less as hidden.
     */
    private static int remainingTicks;
    private static int fadeInTicksElapsed;
    private static boolean dismissing;
    /**
     * Set on a left press and cleared on release, so one held click starts the dismissal only
     * once.
     */
    private static boolean mouseHeld;

    private EndlessRestArrivalOverlay() {
    }

    /**
     * Calling this again while the card is shown restarts the fade-in from zero and drops a
     * dismissal in progress.
     */
    public static void show() {
        remainingTicks = HOLD_TICKS;
        fadeInTicksElapsed = 0;
        dismissing = false;
        mouseHeld = false;
    }

    public static void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || remainingTicks <= 0) {
            return;
        }

        gui.setupOverlayRenderState(true, false);
        float alpha = computeAlpha();
        // Scaling by 10 brings the backdrop to full strength by fade-in tick 4 (4 / 40 × 10 = 1).
        // During dismissal alpha stays at 1/6 or more, so the backdrop holds at 224 until render
        // stops at zero ticks.
        float overlayAlpha = Math.min(1.0F, alpha * 10.0F);
        float imageAlpha = computeImageAlpha();
        float textAlpha = computeTextAlpha(alpha);
        // Backdrop alpha is capped at 224 of 255 over black, so the world stays faintly visible.
        int backgroundAlpha = Math.max(0, Math.min(255, Math.round(overlayAlpha * 224.0F)));
        int backgroundColor = (backgroundAlpha << 24) | 0x000000;

        guiGraphics.m_280168_().m_85836_();
        // A z offset of 900 draws the card in front of HUD elements drawn at lower depth.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 900.0F);
        guiGraphics.m_285944_(RenderType.m_286086_(), 0, 0, screenWidth, screenHeight, backgroundColor);

        int maxDrawWidth = Math.min(screenWidth - 48, 660);
        int minDrawWidth = Math.min(screenWidth - 48, 420);
        // Since 660 > 420, this works out to min(screenWidth - 48, 660): a 24-pixel margin on each
        // side, capped at 660.
        int drawWidth = Math.max(minDrawWidth, maxDrawWidth);
        int drawHeight = Math.max(1, Math.round(drawWidth * (TEXTURE_HEIGHT / (float) TEXTURE_WIDTH)));
        // Height is capped at 38% of the screen height, but the cap is never below 112; when it
        // applies, width is recomputed from the aspect ratio. At 480×270, width 432 gives height
        // 153 and a cap of max(112, 103) = 112, so height becomes 112 and width round(112 × 2304 /
        // 816) = 316.
        int maxDrawHeight = Math.max(112, Math.round(screenHeight * 0.38F));
        if (drawHeight > maxDrawHeight) {
            drawHeight = maxDrawHeight;
            drawWidth = Math.max(1, Math.round(drawHeight * (TEXTURE_WIDTH / (float) TEXTURE_HEIGHT)));
        }

        int imageX = (screenWidth - drawWidth) / 2;
        // Centered 10 pixels below the middle, but never closer than 28 pixels to the top.
        int imageY = Math.max(28, (screenHeight - drawHeight) / 2 + 10);
        int textCenterX = screenWidth / 2;
        // The text sits over the image at 67% of its height, and the second line is 10 pixels
        // lower.
        int lineOneY = imageY + Math.round(drawHeight * 0.67F);
        int lineTwoY = lineOneY + 10;

        // Tints the image with its own fade alpha; the tint goes back to opaque white after the
        // blit so the text is not tinted.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, imageAlpha);
        guiGraphics.m_280168_().m_85836_();
        // A further z offset of 960 puts the image, and the text drawn after it, over the
        // backdrop.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 960.0F);
        float imageScale = drawWidth / (float) TEXTURE_WIDTH;
        guiGraphics.m_280168_().m_252880_(imageX, imageY, 0.0F);
        // Translating and then scaling lets the blit use the full 2304×816 texture size at the
        // origin, while the image lands drawWidth pixels wide at imageX, imageY.
        guiGraphics.m_280168_().m_85841_(imageScale, imageScale, 1.0F);
        guiGraphics.m_280163_(KEY_TEXTURE, 0, 0, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        // Undoing the scale and then the translation returns the matrix to the z-offset state, so
        // the text is placed in unscaled screen coordinates.
        guiGraphics.m_280168_().m_85841_(1.0F / imageScale, 1.0F / imageScale, 1.0F);
        guiGraphics.m_280168_().m_252880_(-imageX, -imageY, 0.0F);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

        if (textAlpha > 0.0F) {
            drawCenteredScaledItalic(guiGraphics,
                    minecraft,
                    Component.m_237115_(LINE_ONE_KEY),
                    textCenterX,
                    lineOneY,
                    0xD7D7D7,
                    0.72F,
                    textAlpha);
            drawCenteredScaledItalic(guiGraphics,
                    minecraft,
                    Component.m_237115_(LINE_TWO_KEY),
                    textCenterX,
                    lineTwoY,
                    0xD7D7D7,
                    0.72F,
                    textAlpha);
        }
        // Pops the image push, then the push from the start of render. The image scale and
        // translate were undone by hand before the text was drawn.
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280168_().m_85849_();
    }

    private static void drawCenteredScaledItalic(GuiGraphics guiGraphics,
                                                 Minecraft minecraft,
                                                 Component text,
                                                 int centerX,
                                                 int y,
                                                 int color,
                                                 float scale,
                                                 float alpha) {
        // Alpha is mapped to 0–255. Values below 4 are skipped because the game's font renderer
        // draws colors with such low alpha bits as fully opaque, which would flash the text at the
        // ends of a fade.
        int alphaChannel = Math.max(0, Math.min(255, Math.round(alpha * 255.0F)));
        if (alphaChannel < 4) {
            return;
        }

        int tintedColor = (alphaChannel << 24) | (color & 0x00FFFFFF);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // Coordinates are divided by the scale so the text centers on the requested point after
        // the 0.72 scale; centerX 240 becomes 333, which is drawn at about 239.8.
        guiGraphics.m_280653_(minecraft.f_91062_,
                text.m_6881_().m_130938_(style -> style.m_131155_(true)),
                Math.round(centerX / scale),
                Math.round(y / scale),
                tintedColor);
        guiGraphics.m_280168_().m_85849_();
    }

    private static float computeAlpha() {
        // Linear fade-in over 40 ticks, so tick 10 gives 0.25. Once dismissing, the value is 1.0
        // until remainingTicks drops below 6, then remaining / 6, so 3 gives 0.5.
        if (!dismissing && fadeInTicksElapsed < FADE_IN_TICKS) {
            return fadeInTicksElapsed / (float) FADE_IN_TICKS;
        }
        if (dismissing && remainingTicks < FADE_OUT_TICKS) {
            return remainingTicks / (float) FADE_OUT_TICKS;
        }
        return 1.0F;
    }

    private static float easeFadeIn(float alpha) {
        float clamped = Math.max(0.0F, Math.min(1.0F, alpha));
        // Smoothstep 3t² − 2t³ on the clamped input: 0.25 maps to 0.15625, 0.5 to 0.5 and 1 to 1.
        return clamped * clamped * (3.0F - (2.0F * clamped));
    }

    private static float computeTextAlpha(float alpha) {
        if (dismissing) {
            // The dismissal fade is linear from remainingTicks / 6, starting at 1.0 when the mouse
            // handler sets 6.
            return Math.max(0.0F, Math.min(1.0F, remainingTicks / (float) FADE_OUT_TICKS));
        }

        if (fadeInTicksElapsed <= TEXT_FADE_DELAY_TICKS) {
            return 0.0F;
        }

        // Text starts fading in after tick 1 and reaches 1 at tick 33; tick 17 gives 16 / 32 =
        // 0.5, which eases to 0.5.
        float normalized = (fadeInTicksElapsed - TEXT_FADE_DELAY_TICKS) / (float) TEXT_FADE_TICKS;
        return easeFadeIn(normalized);
    }

    private static float computeImageAlpha() {
        if (dismissing) {
            return Math.max(0.0F, Math.min(1.0F, remainingTicks / (float) FADE_OUT_TICKS));
        }

        if (fadeInTicksElapsed <= IMAGE_FADE_DELAY_TICKS) {
            return 0.0F;
        }

        float normalized = (fadeInTicksElapsed - IMAGE_FADE_DELAY_TICKS) / (float) IMAGE_FADE_TICKS;
        float eased = easeFadeIn(normalized);
        // Squaring the eased value holds the image back longer: tick 18 gives 15 / 30 = 0.5, eased
        // to 0.5 and squared to 0.25.
        return eased * eased;
    }

    /**
     * Highest priority lets the card cancel the scroll before lower-priority listeners handle it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (remainingTicks <= 0) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (remainingTicks <= 0) {
            return;
        }

        // Button 0 is the left button; every other button is swallowed while the card is up.
        if (event.getButton() != 0) {
            event.setCanceled(true);
            return;
        }

        // Action 1 is a press. The first press switches to dismissal with a six-tick countdown,
        // and a press during dismissal does not restart the countdown.
        if (event.getAction() == 1 && !mouseHeld) {
            mouseHeld = true;
            if (!dismissing) {
                dismissing = true;
                remainingTicks = FADE_OUT_TICKS;
            }
            event.setCanceled(true);
            return;
        }

        // Action 0 is a release; it clears mouseHeld so the next press counts again.
        if (event.getAction() == 0) {
            mouseHeld = false;
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase counts, so state advances once per client tick.
        if (event.phase != TickEvent.Phase.START || remainingTicks <= 0) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // While dismissing only the countdown moves; otherwise the fade-in counter rises until it
        // reaches 40.
        if (dismissing) {
            remainingTicks--;
        } else if (fadeInTicksElapsed < FADE_IN_TICKS) {
            fadeInTicksElapsed++;
        }

        // Release every held key while the overlay is shown
        Options options = minecraft.f_91066_;
        // Clearing each mapping's pressed state on every tick keeps the listed keys from staying
        // pressed under the card, including on the tick the countdown reaches zero.
        options.f_92085_.m_7249_(false);
        options.f_92087_.m_7249_(false);
        options.f_92086_.m_7249_(false);
        options.f_92088_.m_7249_(false);
        options.f_92089_.m_7249_(false);
        options.f_92090_.m_7249_(false);
        options.f_92091_.m_7249_(false);
        options.f_92096_.m_7249_(false);
        options.f_92095_.m_7249_(false);
        options.f_92092_.m_7249_(false);
        options.f_92094_.m_7249_(false);
        options.f_92093_.m_7249_(false);
        options.f_92097_.m_7249_(false);
        options.f_92098_.m_7249_(false);
        options.f_92100_.m_7249_(false);
        options.f_92058_.m_7249_(false);
        options.f_92057_.m_7249_(false);
        // Covers every hotbar mapping, whatever the array's length.
        for (int hotbarIndex = 0; hotbarIndex < options.f_92056_.length; hotbarIndex++) {
            options.f_92056_[hotbarIndex].m_7249_(false);
        }
    }
}
