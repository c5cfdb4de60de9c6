// Stand-in for net.minecraft.network.chat.Component: chat text
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent m_6881_(); // copy

    FormattedCharSequence m_7532_(); // getVisualOrderText

    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() { // empty
        return new MutableComponent("", null, new Object[0]);
    }
}
