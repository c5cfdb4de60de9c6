// Stand-in for net.minecraft.network.chat.TextColor: RGB text color
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor m_131266_(int rgb) { // fromRgb
        return new TextColor(rgb);
    }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.getColor() == null ? null : new TextColor(format.getColor());
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    /**
     * Always gives the hex form in this stub, unlike Minecraft, which uses the format's name for
     * colors that came from a legacy format.
     */
    @Override
    public String toString() {
        return String.format("#%06X", value);
    }
}
