// Stand-in for net.minecraft.client.gui.GuiGraphics: draw calls that do nothing; subclass to record
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public GuiGraphics() {
        this(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
    }

    public int m_280182_() { // guiWidth
        return minecraft.m_91268_().m_85445_();
    }

    public PoseStack m_280168_() { // pose
        return pose;
    }

    public void m_280262_() { // flush
        bufferSource.m_109911_();
    }

    /**
     * Ignored here; vanilla sets the shader color for later draws.
     */
    public void m_280246_(float r, float g, float b, float a) { // setColor
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        m_285944_(RenderType.m_286086_(), x1, y1, x2, y2, color);
    }

    /**
     * Empty, unlike vanilla, which draws the rectangle; both fill overloads land here.
     */
    public void m_285944_(RenderType renderType, int x1, int y1, int x2, int y2, int color) { // fill
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, // blit
            int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /**
     * Empty here; vanilla draws the textured quad.
     */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, // blit
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { // drawString
        return m_280056_(font, text, x, y, color, true);
    }

    /**
     * Returns only the end x; unlike vanilla, nothing is drawn or added to the Font's record.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { // drawString
        return text == null ? 0 : x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) { // drawCenteredString
        m_280614_(font, text, x - font.m_92852_(text) / 2, y, color, true);
    }

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
        m_280256_(stack, x, y, 0);
    }

    public void m_280256_(ItemStack stack, int x, int y, int seed) { // renderItem
    }

    public void m_280302_(Font font, ItemStack stack, int x, int y, String countText) { // renderItemDecorations
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) { // renderTooltip
    }

    public void m_280557_(Font font, Component text, int x, int y) { // renderTooltip
    }
}
