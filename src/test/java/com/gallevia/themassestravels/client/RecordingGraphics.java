/*
 * Extends GuiGraphics for HUD tests. The eleven-argument blit records the texture, position, size
 * and source offset instead of drawing, while both string overloads record the text and colour and
 * then draw as usual. The static helpers either post the pre-render HUD event and keep whether a
 * listener cancelled it, or render one of the mod's overlays by id. Tests then query the recorded
 * lists by texture or by text.
 */
package com.gallevia.themassestravels.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/** Records the textures and text a HUD draws, and drives the HUD the way the game renders a frame. */
final class RecordingGraphics extends GuiGraphics {
    record Blit(String texture, int x, int y, int width, int height, float u, float v) {
    }

    record Text(String text, int x, int y, int color) {
    }

    final List<Blit> blits = new ArrayList<>();
    final List<Text> texts = new ArrayList<>();
    /**
     * Set only by renderGui, and stays false for overlays rendered through renderOverlay.
     */
    boolean cancelled;

    @Override
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
            int vHeight, int textureWidth, int textureHeight) {
        // Only a leading textures/hud/ or textures/gui/ is cut from the path string, so
        // textures/hud/dark.png becomes dark.png. The namespace is dropped, and other paths keep
        // their full path.
        blits.add(new Blit(texture.m_135815_().replaceFirst("^textures/(hud|gui)/", ""), x, y, width, height, u, v));
    }

    @Override
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        // Calls through, so the returned value and the drawing stay as they would be without
        // recording.
        return super.m_280056_(font, text, x, y, color, shadow);
    }

    @Override
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, color));
        return super.m_280614_(font, text, x, y, color, shadow);
    }

    /**
     * Blits of one texture in draw order, or an empty list if there are none.
     */
    List<Blit> of(String texture) {
        return blits.stream().filter(blit -> blit.texture().equals(texture)).toList();
    }

    /**
     * The first text that matches exactly, or null, which lets assertNotNull fail with a message.
     */
    Text text(String text) {
        return texts.stream().filter(t -> t.text().equals(text)).findFirst().orElse(null);
    }

    /** Posts the event the game posts before drawing the HUD. */
    static RecordingGraphics renderGui() {
        RecordingGraphics graphics = new RecordingGraphics();
        // Only listeners of the pre event run, so whatever they draw during their handling lands
        // in graphics.
        graphics.cancelled = MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(Minecraft.m_91087_().m_91268_(), graphics, 0.0F));
        return graphics;
    }

    /** Renders one overlay the mod registered, as ForgeGui renders each layer. */
    static RecordingGraphics renderOverlay(String id) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Matches the full id in the sarkazs_furnace_side_fables namespace. An unknown id throws
        // NoSuchElementException.
        NamedGuiOverlay overlay = GuiOverlayManager.getOverlays().stream()
                .filter(o -> o.id().toString().equals("sarkazs_furnace_side_fables:" + id)).findFirst().orElseThrow();
        RecordingGraphics graphics = new RecordingGraphics();
        // Uses a fresh ForgeGui on each call, a partial tick of 0, and the scaled window size.
        overlay.overlay().render(new ForgeGui(minecraft), graphics, 0.0F, minecraft.m_91268_().m_85445_(),
                minecraft.m_91268_().m_85446_());
        return graphics;
    }
}
