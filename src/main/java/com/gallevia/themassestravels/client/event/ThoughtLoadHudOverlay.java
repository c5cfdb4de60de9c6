/*
 * Draws the thought-load HUD before the vanilla GUI each frame: a state icon, a label, the current
 * load, the state name, and a bar whose fill and triangle markers show the load against its
 * critical and blockage thresholds. onRenderGui decides whether to draw and where, using
 * ThoughtHudPositionEditor, and renderAt does the layout from values read from
 * ThoughtLoadClientState. The state (CLEAR, TURBULENT, BLOCKED) picks the icon, the bar texture,
 * the accent colour and the state text.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborLifeCompat;
import com.gallevia.themassestravels.content.empathy.client.state.ThoughtLoadClientState;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the client event bus so onRenderGui runs without explicit wiring.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class ThoughtLoadHudOverlay {
    /**
     * Each state has one icon and one bar texture, selected by resolveIcon and resolveBarTexture.
     */
    private static final ResourceLocation THOUGHT_ICON_CLEAR = TheMassesTravelsMod.id("textures/hud/thought_load_clear.png");
    private static final ResourceLocation THOUGHT_ICON_TURBULENT = TheMassesTravelsMod.id("textures/hud/thought_load_turbulent.png");
    private static final ResourceLocation THOUGHT_ICON_BLOCKED = TheMassesTravelsMod.id("textures/hud/thought_load_blocked.png");
    private static final ResourceLocation THOUGHT_BAR_CLEAR = TheMassesTravelsMod.id("textures/hud/thought_load_bar_green.png");
    private static final ResourceLocation THOUGHT_BAR_TURBULENT = TheMassesTravelsMod.id("textures/hud/thought_load_bar_yellow.png");
    private static final ResourceLocation THOUGHT_BAR_BLOCKED = TheMassesTravelsMod.id("textures/hud/thought_load_bar_red.png");
    private static final ResourceLocation CRITICAL_TRIANGLE = TheMassesTravelsMod.id("textures/hud/thought_load_critical_triangle.png");
    private static final ResourceLocation BLOCKAGE_TRIANGLE = TheMassesTravelsMod.id("textures/hud/thought_load_blockage_triangle.png");
    /**
     * The bar texture is 64x12. The fill strip is read from (7, 4), 50 wide and 3 tall; the base
     * strip starts at v = 7 and is 5 tall.
     */
    private static final int BAR_TEXTURE_WIDTH = 64;
    private static final int BAR_TEXTURE_HEIGHT = 12;
    private static final int BAR_FILL_U = 7;
    private static final int BAR_FILL_V = 4;
    private static final int BAR_FILL_WIDTH = 50;
    private static final int BAR_FILL_HEIGHT = 3;
    private static final int BAR_BASE_V = 7;
    private static final int BAR_BASE_HEIGHT = 5;
    /**
     * Evaluates to 7 + (5 - 3) / 2 = 8, centring the 3-pixel fill inside the 5-pixel base.
     */
    private static final int BAR_FILL_DESTINATION_V = BAR_BASE_V + (BAR_BASE_HEIGHT - BAR_FILL_HEIGHT) / 2;
    private static final int ICON_SIZE = 16;
    private static final int TOP_TEXT_Y_OFFSET = 2;
    private static final int TRIANGLE_WIDTH = 5;
    private static final int TRIANGLE_HEIGHT = 3;
    /**
     * Threshold numbers are drawn at half size under their triangles.
     */
    private static final float THRESHOLD_LABEL_SCALE = 0.5F;
    /**
     * A label wider than this is shrunk to fit rather than cut off.
     */
    private static final int THOUGHT_LABEL_MAX_WIDTH = 26;
    private static final int STATE_LABEL_GAP = 4;
    private static final int CRITICAL_THRESHOLD_COLOR = 0xFFD4B64D;
    private static final int BLOCKAGE_THRESHOLD_COLOR = 0xFFC74F4F;
    /**
     * These margins match ThoughtHudPositionEditor.defaultBottomMargin, so the drag hit box lines
     * up with the drawn HUD only while both pairs agree.
     */
    private static final int HUD_BOTTOM_MARGIN_WITH_CAERULA_ARBOR = 70;
    private static final int HUD_BOTTOM_MARGIN_WITHOUT_CAERULA_ARBOR = 38;

    private ThoughtLoadHudOverlay() { }

    /**
     * LOWEST priority makes this run after higher-priority listeners of the same Pre event.
     * Nothing is drawn when the f_92062_ option is set or the status HUDs are hidden in config.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) return;
        if (ModClientConfig.statusHudsHidden()) return;
        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int bottomMargin = CaerulaArborLifeCompat.modLoaded()
                ? HUD_BOTTOM_MARGIN_WITH_CAERULA_ARBOR
                : HUD_BOTTOM_MARGIN_WITHOUT_CAERULA_ARBOR;
        int x = ThoughtHudPositionEditor.resolveX(screenWidth);
        // The default Y is bottomMargin above the bottom edge; a saved position overrides it.
        int y = ThoughtHudPositionEditor.resolveY(screenHeight, screenHeight - bottomMargin);
        renderAt(guiGraphics, x, y);
    }

    /**
     * Public, so it can draw at any given point without the hide checks in onRenderGui. It still
     * draws nothing when f_91074_ is null.
     */
    public static void renderAt(GuiGraphics guiGraphics, int x, int y) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        ThoughtLoadState state = ThoughtLoadClientState.state();
        int currentLoad = ThoughtLoadClientState.currentLoad();
        int criticalLoad = ThoughtLoadClientState.criticalLoad();
        int blockageLoad = ThoughtLoadClientState.blockageLoad();
        // The switch covers all three states, so each state has exactly one accent colour.
        int accentColor = switch (state) {
            case CLEAR -> 0xFF59C36A;
            case TURBULENT -> CRITICAL_THRESHOLD_COLOR;
            case BLOCKED -> BLOCKAGE_THRESHOLD_COLOR;
        };
        // Clamping critical to at least 1 keeps the divisor non-zero, and the bar's full scale is
        // the larger of the two thresholds. With load 30, critical 40 and blockage 80 the fill is
        // floor(30 / 80 * 50) = 18 px. A load above the scale is clamped to the full 50 px.
        int safeCriticalLoad = Math.max(1, criticalLoad);
        int safeBlockageLoad = Math.max(safeCriticalLoad, blockageLoad);
        int maxDisplayLoad = safeBlockageLoad;
        int fillWidth = Mth.m_14045_((int) Math.floor(currentLoad / (double) maxDisplayLoad * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
        // The bar starts 18 px right of x, after the 16 px icon drawn at (x+1, y+1).
        int barX = x + 18;
        int barY = y + 2 + TOP_TEXT_Y_OFFSET;
        int iconX = x + 1;
        int iconY = y + 2 - 1;
        // The inset is (64 - 50) / 2 = 7, the same as BAR_FILL_U, so the drawn fill lines up with
        // the texture's own fill region.
        int fillX = barX + (BAR_TEXTURE_WIDTH - BAR_FILL_WIDTH) / 2;
        // The marker is rounded onto the fill track: critical 40 out of 80 sits 25 px in. The
        // blockage marker always sits at the track's end, because blockage sets the full scale.
        int criticalMarkerX = fillX + Mth.m_14045_((int) Math.round(criticalLoad / (double) maxDisplayLoad * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
        int blockageMarkerX = fillX + BAR_FILL_WIDTH;
        // The triangles hang directly below the bar texture.
        int triangleY = barY + BAR_TEXTURE_HEIGHT;
        Component thoughtLabel = Component.m_237115_("hud.sarkazs_furnace_side_fables.thought_short_label");
        Component loadValueLabel = Component.m_237110_("hud.sarkazs_furnace_side_fables.thought_load_value", currentLoad);
        Component stateLabel = Component.m_237115_(resolveStateKey(state));
        int thoughtLabelX = x + 18;
        // The thought label shrinks to fit 26 px, and the load value starts 2 px after its scaled
        // width.
        float thoughtLabelScale = fitTextScale(minecraft.f_91062_.m_92852_(thoughtLabel), THOUGHT_LABEL_MAX_WIDTH);
        int loadValueX = thoughtLabelX + scaledWidth(minecraft.f_91062_.m_92852_(thoughtLabel), thoughtLabelScale) + 2;
        int stateTextX = loadValueX + minecraft.f_91062_.m_92852_(loadValueLabel) + STATE_LABEL_GAP;
        // The state text gets whatever room is left up to the bar's right edge. If there is none,
        // the width floors at 1, which shrinks the text to a tiny scale instead of a zero or
        // negative one.
        int stateLabelMaxWidth = Math.max(1, barX + BAR_TEXTURE_WIDTH - stateTextX);
        float stateLabelScale = fitTextScale(minecraft.f_91062_.m_92852_(stateLabel), stateLabelMaxWidth);
        guiGraphics.m_280163_(resolveIcon(state), iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        drawScaledString(guiGraphics, minecraft, thoughtLabel, thoughtLabelX, y + TOP_TEXT_Y_OFFSET, 0xF2E9D8, thoughtLabelScale);
        guiGraphics.m_280614_(minecraft.f_91062_, loadValueLabel, loadValueX, y + TOP_TEXT_Y_OFFSET, accentColor, false);
        drawScaledString(guiGraphics, minecraft, stateLabel, stateTextX, y + TOP_TEXT_Y_OFFSET, accentColor, stateLabelScale);
        ResourceLocation barTexture = resolveBarTexture(state);
        // The full base strip is drawn first, so the fill drawn after it lands on top.
        guiGraphics.m_280163_(barTexture, barX, barY + BAR_BASE_V, 0, BAR_BASE_V, BAR_TEXTURE_WIDTH, BAR_BASE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        // A zero-width fill is skipped.
        if (fillWidth > 0) {
            guiGraphics.m_280163_(barTexture, fillX, barY + BAR_FILL_DESTINATION_V, BAR_FILL_U, BAR_FILL_V, fillWidth, BAR_FILL_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        }
        drawThresholdMarker(guiGraphics, minecraft, CRITICAL_TRIANGLE, criticalMarkerX, triangleY, CRITICAL_THRESHOLD_COLOR, Integer.toString(criticalLoad));
        // The blockage marker is drawn only when its threshold is strictly above critical, so
        // equal thresholds do not stack two markers at the end of the bar.
        if (blockageLoad > criticalLoad) {
            drawThresholdMarker(guiGraphics, minecraft, BLOCKAGE_TRIANGLE, blockageMarkerX, triangleY, BLOCKAGE_THRESHOLD_COLOR, Integer.toString(blockageLoad));
        }
    }

    private static ResourceLocation resolveIcon(ThoughtLoadState state) {
        return switch (state) {
            case CLEAR -> THOUGHT_ICON_CLEAR;
            case TURBULENT -> THOUGHT_ICON_TURBULENT;
            case BLOCKED -> THOUGHT_ICON_BLOCKED;
        };
    }

    private static ResourceLocation resolveBarTexture(ThoughtLoadState state) {
        return switch (state) {
            case CLEAR -> THOUGHT_BAR_CLEAR;
            case TURBULENT -> THOUGHT_BAR_TURBULENT;
            case BLOCKED -> THOUGHT_BAR_BLOCKED;
        };
    }

    /**
     * The 5 px triangle is centred on apexX by shifting it 2 px left. The label coordinates are
     * divided by the scale so that, after the half-size scale, the text lands at about apexX + 4
     * beside the triangle. Pushing before and popping after keeps the scale from leaking into
     * later drawing.
     */
    private static void drawThresholdMarker(GuiGraphics guiGraphics, Minecraft minecraft, ResourceLocation triangleTexture, int apexX, int apexY, int color, String label) {
        guiGraphics.m_280163_(triangleTexture, apexX - TRIANGLE_WIDTH / 2, apexY, 0, 0, TRIANGLE_WIDTH, TRIANGLE_HEIGHT, TRIANGLE_WIDTH, TRIANGLE_HEIGHT);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(THRESHOLD_LABEL_SCALE, THRESHOLD_LABEL_SCALE, 1.0F);
        guiGraphics.m_280056_(minecraft.f_91062_, label, Math.round((apexX + 4) / THRESHOLD_LABEL_SCALE), Math.round((apexY + TRIANGLE_HEIGHT - 1) / THRESHOLD_LABEL_SCALE), color, false);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Never enlarges text. For example, 39 px of text into 26 px gives a scale of about 0.667.
     */
    private static float fitTextScale(int textWidth, int maximumWidth) {
        if (textWidth <= maximumWidth) return 1.0F;
        return maximumWidth / (float) textWidth;
    }

    /**
     * Rounds up, so text placed after a scaled label never overlaps it.
     */
    private static int scaledWidth(int textWidth, float scale) {
        return (int) Math.ceil(textWidth * scale);
    }

    /**
     * Dividing the position by the scale keeps the text anchored at (x, y) on screen after
     * scaling. The push and pop confine the scale to this one string.
     */
    private static void drawScaledString(GuiGraphics guiGraphics, Minecraft minecraft, Component text, int x, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280614_(minecraft.f_91062_, text, Math.round(x / scale), Math.round(y / scale), color, false);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Gives the translation key for the state name shown beside the load value.
     */
    private static String resolveStateKey(ThoughtLoadState state) {
        return switch (state) {
            case CLEAR -> "gui.sarkazs_furnace_side_fables.whimsical_chronicle.state.clear";
            case TURBULENT -> "gui.sarkazs_furnace_side_fables.whimsical_chronicle.state.turbulent";
            case BLOCKED -> "gui.sarkazs_furnace_side_fables.whimsical_chronicle.state.blocked";
        };
    }
}
