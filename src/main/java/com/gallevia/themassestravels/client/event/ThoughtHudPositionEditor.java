/*
 * Lets the player drag each status HUD to a new screen position with the mouse, and works out
 * where every HUD is drawn. Editing state lives in static fields shared by the tick, key and mouse
 * handlers: enterDragMode picks one HUD and starts editing, a left press inside that HUD's box
 * starts a drag, each client tick writes the cursor-derived position to ModClientConfig, and
 * release or Escape finishes it. The resolve methods turn a saved coordinate, or a negative one
 * meaning unset, into an on-screen position for the renderers. Opening any screen while editing
 * ends the edit.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.screen.ThoughtHudSettingsScreen;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.common.network.OpenThoughtBackpackC2SPacket;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborLifeCompat;
import com.gallevia.themassestravels.content.vitals.client.event.VitalsHudOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Registered on the client event bus, so the three handlers below run without any explicit wiring
 * and all read and write the same static fields.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class ThoughtHudPositionEditor {
    /**
     * Box sizes in GUI-scaled pixels. They set both how far a saved position can go before it is
     * clamped and the area that accepts a drag click, so they should match what the renderers
     * draw.
     */
    private static final int HUD_WIDTH = 96;
    /**
     * With zero offset the THOUGHT hit box starts exactly at its anchor Y.
     */
    private static final int HUD_TOP_OFFSET = 0;
    private static final int HUD_HEIGHT = 18;
    /**
     * The DARK size is shared by the DARK, COMBUSTION and CORROSION boxes.
     */
    private static final int DARK_HUD_WIDTH = 16;
    private static final int DARK_HUD_HEIGHT = 16;
    private static final int VITALS_HUD_WIDTH = 36;
    private static final int VITALS_HUD_HEIGHT = 14;
    private static boolean editing;
    private static boolean dragging;
    /**
     * Cursor position relative to the HUD anchor at the moment of the press, so the HUD keeps its
     * grip point instead of jumping its corner to the cursor.
     */
    private static int dragOffsetX;
    private static int dragOffsetY;
    private enum EditedHud { THOUGHT, DARK, COMBUSTION, CORROSION, VITALS }
    /**
     * Set only in enterDragMode, and read by every handler to pick the box size, resolver and
     * config setter.
     */
    private static EditedHud editedHud = EditedHud.THOUGHT;

    private ThoughtHudPositionEditor() {
    }
    /**
     * A negative configured value means unset and falls back to x = 6. Otherwise the value is
     * clamped to 0..width-96; with width 320 a saved 300 becomes 224. Math.max(0, ...) keeps the
     * upper bound valid on screens narrower than the HUD.
     */
    public static int resolveX(int screenWidth) { int configured = ModClientConfig.thoughtHudX(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenWidth - HUD_WIDTH)) : 6; }
    public static int resolveY(int screenHeight, int defaultY) { int configured = ModClientConfig.thoughtHudY(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenHeight - HUD_HEIGHT)) : defaultY; }
    /**
     * The default is screen centre minus 143, and the default Y is 19 above the bottom edge. With
     * width 427 and height 240 that gives (70, 221).
     */
    public static int resolveDarkX(int screenWidth) { int configured = ModClientConfig.darkHudX(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenWidth - DARK_HUD_WIDTH)) : screenWidth / 2 - 143; }
    public static int resolveDarkY(int screenHeight) { int configured = ModClientConfig.darkHudY(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenHeight - DARK_HUD_HEIGHT)) : screenHeight - 19; }
    /**
     * The default sits one DARK_HUD_WIDTH left of the DARK HUD's resolved X, including a moved
     * DARK HUD. Corrosion chains the same way off combustion, so with width 427 the three defaults
     * are 70, 54 and 38.
     */
    public static int resolveCombustionX(int screenWidth) { int configured = ModClientConfig.combustionHudX(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenWidth - DARK_HUD_WIDTH)) : resolveDarkX(screenWidth) - DARK_HUD_WIDTH; }
    public static int resolveCombustionY(int screenHeight) { int configured = ModClientConfig.combustionHudY(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenHeight - DARK_HUD_HEIGHT)) : resolveDarkY(screenHeight); }
    public static int resolveCorrosionX(int screenWidth) { int configured = ModClientConfig.corrosionHudX(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenWidth - DARK_HUD_WIDTH)) : resolveCombustionX(screenWidth) - DARK_HUD_WIDTH; }
    public static int resolveCorrosionY(int screenHeight) { int configured = ModClientConfig.corrosionHudY(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenHeight - DARK_HUD_HEIGHT)) : resolveDarkY(screenHeight); }
    /**
     * When unset, the vitals HUD follows the thought HUD's resolved X, and its Y comes from the
     * caller's default.
     */
    public static int resolveVitalsX(int screenWidth) { int configured = ModClientConfig.vitalsHudX(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenWidth - VITALS_HUD_WIDTH)) : resolveX(screenWidth); }
    public static int resolveVitalsY(int screenHeight, int defaultY) { int configured = ModClientConfig.vitalsHudY(); return configured >= 0 ? Mth.m_14045_(configured, 0, Math.max(0, screenHeight - VITALS_HUD_HEIGHT)) : defaultY; }
    /**
     * The thought HUD's default Y is the screen height minus this margin, e.g. 240 - 70 = 170 when
     * CaerulaArborLifeCompat reports its mod loaded.
     */
    public static int defaultBottomMargin() { return CaerulaArborLifeCompat.modLoaded() ? 70 : 38; }
    public static boolean isEditing() { return editing; }
    public static void enterDragMode() { enterDragMode(EditedHud.THOUGHT); }
    public static void enterDarkHudDragMode() { enterDragMode(EditedHud.DARK); }
    public static void enterCombustionHudDragMode() { enterDragMode(EditedHud.COMBUSTION); }
    public static void enterCorrosionHudDragMode() { enterDragMode(EditedHud.CORROSION); }
    public static void enterVitalsHudDragMode() { enterDragMode(EditedHud.VITALS); }
    /**
     * Ignored while already editing, so a second request cannot switch HUDs mid-edit. Editing only
     * survives if f_91080_ is null by the next tick, because onClientTick ends editing whenever a
     * screen is open.
     */
    private static void enterDragMode(EditedHud hud) { if (editing) return; editedHud = hud; editing = true; dragging = false; Minecraft.m_91087_().f_91067_.m_91602_(); }
    /**
     * Only the END phase is handled. Each early return lets at most one action happen per tick:
     * the settings key, then the backpack key, then leaving edit mode when a screen is open, then
     * following the drag. Because the drag is followed every tick, the config is written
     * continuously while the button is held.
     */
    @SubscribeEvent public static void onClientTick(TickEvent.ClientTickEvent event) { if (event.phase != TickEvent.Phase.END) return; Minecraft minecraft = Minecraft.m_91087_(); if (ThoughtHudKeyMapping.EDIT_THOUGHT_HUD.m_90859_() && minecraft.f_91074_ != null && minecraft.f_91080_ == null) { minecraft.m_91152_(new ThoughtHudSettingsScreen()); return; } if (ThoughtHudKeyMapping.OPEN_THOUGHT_BACKPACK.m_90859_() && minecraft.f_91074_ != null && minecraft.f_91080_ == null) { ModNetworkChannel.CHANNEL.sendToServer(new OpenThoughtBackpackC2SPacket()); return; } if (editing && minecraft.f_91080_ != null) { setEditing(minecraft, false); return; } if (editing && dragging) updateDraggedPosition(minecraft); }
    /**
     * Escape leaves edit mode and reopens ThoughtHudSettingsScreen, but only while f_91080_ is
     * null.
     */
    @SubscribeEvent public static void onKey(InputEvent.Key event) { if (!editing || event.getAction() != GLFW.GLFW_PRESS || event.getKey() != GLFW.GLFW_KEY_ESCAPE) return; Minecraft minecraft = Minecraft.m_91087_(); if (minecraft.f_91080_ != null) return; setEditing(minecraft, false); minecraft.m_91152_(new ThoughtHudSettingsScreen()); }
    /**
     * The hit test is inclusive on both ends. A THOUGHT HUD at (6, 170) accepts presses from x 6
     * to 102 and y 170 to 188. A hit records the grip offset and cancels the event so the press
     * goes no further. On release, one last position is written before dragging is cleared.
     */
    @SubscribeEvent public static void onMouseButton(InputEvent.MouseButton.Pre event) { if (!editing || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return; Minecraft minecraft = Minecraft.m_91087_(); if (minecraft.f_91080_ != null) return; if (event.getAction() == GLFW.GLFW_PRESS) { int mouseX = scaledMouseX(minecraft); int mouseY = scaledMouseY(minecraft); int width = minecraft.m_91268_().m_85445_(); int height = minecraft.m_91268_().m_85446_(); int anchorX = resolveEditedX(width, minecraft); int anchorY = resolveEditedY(height, minecraft); int hudWidth = editedWidth(); int top; int bottom; if (editedHud == EditedHud.THOUGHT) { top = anchorY - HUD_TOP_OFFSET; bottom = anchorY + HUD_HEIGHT - HUD_TOP_OFFSET; } else { top = anchorY; bottom = anchorY + editedHeight(); } if (mouseX >= anchorX && mouseX <= anchorX + hudWidth && mouseY >= top && mouseY <= bottom) { dragging = true; dragOffsetX = mouseX - anchorX; dragOffsetY = mouseY - anchorY; event.setCanceled(true); } } else if (event.getAction() == GLFW.GLFW_RELEASE && dragging) { updateDraggedPosition(minecraft); dragging = false; event.setCanceled(true); } }
    /**
     * Editing and dragging are always reset together, and the mouse handler call is chosen to
     * match the new editing value.
     */
    private static void setEditing(Minecraft minecraft, boolean value) { editing = value; dragging = false; if (editing) minecraft.f_91067_.m_91602_(); else minecraft.f_91067_.m_91601_(); }
    /**
     * The new anchor is the cursor minus the grip offset, clamped with the same bounds as the
     * matching resolver. With an offset of (10, 5), a cursor at (300, 100) and width 320, the
     * THOUGHT x of 290 is clamped to 224.
     */
    private static void updateDraggedPosition(Minecraft minecraft) { int width = minecraft.m_91268_().m_85445_(); int height = minecraft.m_91268_().m_85446_(); if (editedHud == EditedHud.DARK) { int x = Mth.m_14045_(scaledMouseX(minecraft) - dragOffsetX, 0, Math.max(0, width - DARK_HUD_WIDTH)); int y = Mth.m_14045_(scaledMouseY(minecraft) - dragOffsetY, 0, Math.max(0, height - DARK_HUD_HEIGHT)); ModClientConfig.setDarkHudPosition(x, y); } else if (editedHud == EditedHud.COMBUSTION) { int x = Mth.m_14045_(scaledMouseX(minecraft) - dragOffsetX, 0, Math.max(0, width - DARK_HUD_WIDTH)); int y = Mth.m_14045_(scaledMouseY(minecraft) - dragOffsetY, 0, Math.max(0, height - DARK_HUD_HEIGHT)); ModClientConfig.setCombustionHudPosition(x, y); } else if (editedHud == EditedHud.CORROSION) { int x = Mth.m_14045_(scaledMouseX(minecraft) - dragOffsetX, 0, Math.max(0, width - DARK_HUD_WIDTH)); int y = Mth.m_14045_(scaledMouseY(minecraft) - dragOffsetY, 0, Math.max(0, height - DARK_HUD_HEIGHT)); ModClientConfig.setCorrosionHudPosition(x, y); } else if (editedHud == EditedHud.VITALS) { int x = Mth.m_14045_(scaledMouseX(minecraft) - dragOffsetX, 0, Math.max(0, width - VITALS_HUD_WIDTH)); int y = Mth.m_14045_(scaledMouseY(minecraft) - dragOffsetY, 0, Math.max(0, height - VITALS_HUD_HEIGHT)); ModClientConfig.setVitalsHudPosition(x, y); } else { int x = Mth.m_14045_(scaledMouseX(minecraft) - dragOffsetX, 0, Math.max(0, width - HUD_WIDTH)); int y = Mth.m_14045_(scaledMouseY(minecraft) - dragOffsetY, 0, Math.max(0, height - HUD_HEIGHT)); ModClientConfig.setThoughtHudPosition(x, y); } }
    private static int resolveEditedX(int screenWidth, Minecraft minecraft) { return switch (editedHud) { case THOUGHT -> resolveX(screenWidth); case DARK -> resolveDarkX(screenWidth); case COMBUSTION -> resolveCombustionX(screenWidth); case CORROSION -> resolveCorrosionX(screenWidth); case VITALS -> resolveVitalsX(screenWidth); }; }
    /**
     * THOUGHT uses the margin-based default from defaultY, and VITALS takes its default from
     * VitalsHudOverlay.defaultY.
     */
    private static int resolveEditedY(int screenHeight, Minecraft minecraft) { return switch (editedHud) { case THOUGHT -> resolveY(screenHeight, defaultY(minecraft)); case DARK -> resolveDarkY(screenHeight); case COMBUSTION -> resolveCombustionY(screenHeight); case CORROSION -> resolveCorrosionY(screenHeight); case VITALS -> resolveVitalsY(screenHeight, VitalsHudOverlay.defaultY(screenHeight)); }; }
    /**
     * The default branch covers DARK, COMBUSTION and CORROSION.
     */
    private static int editedWidth() { return switch (editedHud) { case THOUGHT -> HUD_WIDTH; case VITALS -> VITALS_HUD_WIDTH; default -> DARK_HUD_WIDTH; }; }
    private static int editedHeight() { return switch (editedHud) { case THOUGHT -> HUD_HEIGHT; case VITALS -> VITALS_HUD_HEIGHT; default -> DARK_HUD_HEIGHT; }; }
    private static int defaultY(Minecraft minecraft) { return minecraft.m_91268_().m_85446_() - defaultBottomMargin(); }
    // Converts the raw window cursor position into GUI-scaled coordinates.
    private static int scaledMouseX(Minecraft minecraft) { return (int) Math.round(minecraft.f_91067_.m_91589_() * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_()); }
    /**
     * Same conversion as scaledMouseX but for height: a raw 540 on a 1080-pixel window with a GUI
     * height of 270 gives 135.
     */
    private static int scaledMouseY(Minecraft minecraft) { return (int) Math.round(minecraft.f_91067_.m_91594_() * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_()); }
}
