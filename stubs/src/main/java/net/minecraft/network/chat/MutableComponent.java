// Stand-in for net.minecraft.network.chat.MutableComponent: literal or translatable text with style and siblings
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getText() {
        return text != null ? text : Language.getInstance().format(key, args);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return m_7220_(Component.m_237113_(literal));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { // withStyle
        return setStyle(op.apply(style));
    }

    public MutableComponent m_130948_(Style s) { // withStyle
        return setStyle(s.applyTo(style));
    }

    public MutableComponent m_130940_(ChatFormatting f) { // withStyle
        return setStyle(style.applyFormat(f));
    }

    public MutableComponent m_130944_(ChatFormatting... fs) { // withStyle
        for (ChatFormatting f : fs) style = style.applyFormat(f);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(getText());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public MutableComponent m_6881_() { // copy
        MutableComponent c = new MutableComponent(text, key, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public FormattedCharSequence m_7532_() { // getVisualOrderText
        return sink -> emit(sink, Style.EMPTY, new int[1]);
    }

    private boolean emit(FormattedCharSink sink, Style parent, int[] index) {
        Style s = style.applyTo(parent);
        String t = getText();
        for (int i = 0; i < t.length(); ) {
            int cp = t.codePointAt(i);
            if (!sink.accept(index[0]++, s, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component c : siblings) {
            if (c instanceof MutableComponent m) {
                if (!m.emit(sink, s, index)) return false;
            } else {
                String st = c.getString();
                for (int i = 0; i < st.length(); ) {
                    int cp = st.codePointAt(i);
                    if (!sink.accept(index[0]++, s, cp)) return false;
                    i += Character.charCount(cp);
                }
            }
        }
        return true;
    }

    /**
     * Gives the plain text in this stub, unlike Minecraft, which prints a debug form with the
     * contents, style and siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}
