// Stand-in for net.minecraft.client.gui.Font: fixed-width text measure, records what it draws
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9; // lineHeight
    public final int f_92714_ = 9; // ? read by the mod as a text height
    private final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(String text, float x, float y, int color) {
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    /**
     * Counts 6 pixels per code point, § codes included; vanilla measures each glyph and skips
     * formatting codes.
     */
    public int m_92895_(String text) { // width
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) { // width
        return m_92895_(text.getString());
    }

    /**
     * Cuts at that fixed width and returns unstyled text.
     */
    public FormattedText m_92854_(FormattedText text, int maxWidth) { // substrByWidth
        String s = text.getString();
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int end = s.codePointCount(0, s.length()) <= chars ? s.length() : s.offsetByCodePoints(0, chars);
        return FormattedText.of(s.substring(0, end));
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, // drawInBatch
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        String s = text.getString();
        drawn.add(new Drawn(s, x, y, color));
        return (int) x + m_92895_(s) + (shadow ? 1 : 0);
    }

    /**
     * Records the text once; the outline color is ignored.
     */
    public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, // drawInBatch8xOutline
            Matrix4f pose, MultiBufferSource buffers, int packedLight) {
        drawn.add(new Drawn(plain(text), x, y, color));
    }

    private static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }
}
