// Stand-in for net.minecraft.util.FormattedCharSequence: styled code point stream
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean m_13731_(FormattedCharSink sink); // accept
}
