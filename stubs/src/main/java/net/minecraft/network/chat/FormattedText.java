// Stand-in for net.minecraft.network.chat.FormattedText: text with a plain string form
package net.minecraft.network.chat;

@FunctionalInterface
public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
