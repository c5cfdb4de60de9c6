// Stand-in for net.minecraft.util.FormattedCharSink: receiver of styled code points
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int index, Style style, int codePoint);
}
