/*
 * Draws the Earth Conqueror flavor text as one line in three parts. The before and after parts are
 * drawn as plain gray text with shadow. The middle part is drawn one glyph at a time, each with a
 * small time-driven offset and an outline whose color pulses. The reported width is the sum of the
 * three part widths. The after part is placed from the middle part's whole width, computed before
 * drawing, not from the accumulated glyph positions.
 */
package com.gallevia.themassestravels.content.theresis.client.tooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public final class EarthConquerorClientTooltipComponent implements ClientTooltipComponent {
    /**
     * ARGB colors; the leading 0xFF keeps both fully opaque.
     */
    private static final int TEXT_COLOR = 0xFFAAAAAA;
    private static final int THERESIA_COLOR = 0xFFFFF4D6;

    private final EarthConquerorTooltipComponent component;

    public EarthConquerorClientTooltipComponent(EarthConquerorTooltipComponent component) {
        this.component = component;
    }

    public int m_142103_() {
        return 10;
    }

    public int m_142069_(Font font) {
        return font.m_92852_(component.before())
                + font.m_92852_(component.theresia())
                + font.m_92852_(component.after());
    }

    public void m_142440_(Font font, int x, int y, Matrix4f pose, MultiBufferSource.BufferSource buffers) {
        Component before = component.before();
        Component theresia = component.theresia();
        Component after = component.after();
        int theresiaX = x + font.m_92852_(before);
        int afterX = theresiaX + font.m_92852_(theresia);
        font.m_272077_(before, x, y, TEXT_COLOR, true, pose, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);

        // Draws the middle part glyph by glyph with a slight jitter and a pulsing glow outline
        FormattedCharSequence text = theresia.m_7532_();
        // Game time drives every animated value. With no level loaded the time stays 0, so the
        // offsets and glow color stay at their time-zero values.
        float time = Minecraft.m_91087_().f_91073_ == null ? 0.0F : Minecraft.m_91087_().f_91073_.m_46467_();
        // A one-element array is used because the lambda cannot reassign a captured local. It
        // carries the running x position from glyph to glyph.
        float[] glyphX = {theresiaX};
        text.m_13731_((index, style, codePoint) -> {
            // Each glyph's phase is shifted by its index (1.7 per step horizontally, 1.3
            // vertically), so neighbouring glyphs move out of step. The results are scaled by 0.22
            // and 0.18.
            float jitterX = Mth.m_14031_(time * 0.16F + index * 1.7F) * 0.22F;
            float jitterY = Mth.m_14089_(time * 0.13F + index * 1.3F) * 0.18F;
            // Converting the code point back to a String keeps a character outside the basic plane
            // intact as a surrogate pair, so its width and drawing stay whole.
            String glyph = new String(Character.toChars(codePoint));
            font.m_168645_(Component.m_237113_(glyph).m_130948_(style).m_7532_(),
                    glyphX[0] + jitterX, y + jitterY,
                    THERESIA_COLOR, glowColor(time), pose, buffers, 0xF000F0);
            glyphX[0] += font.m_92895_(glyph);
            return true;
        });

        font.m_272077_(after, afterX, y, TEXT_COLOR, true, pose, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }

    private static int glowColor(float gameTime) {
        // Brightness rises from 176 at pulse 0 to 255 at pulse 1. Green and blue are derived from
        // it at 92% and 72%, so at pulse 1 they come from 234.6 and 183.6, giving a warm tint.
        float pulse = (Mth.m_14031_(gameTime * 0.18F) + 1.0F) * 0.5F;
        int brightness = Mth.m_14143_(176.0F + pulse * 79.0F);
        return 0xFF000000
                | (brightness << 16)
                | (Mth.m_14143_(brightness * 0.92F) << 8)
                | Mth.m_14143_(brightness * 0.72F);
    }
}
