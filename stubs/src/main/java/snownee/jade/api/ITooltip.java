// Stand-in for snownee.jade.api.ITooltip: lines of tooltip elements
package snownee.jade.api;

import java.util.List;
import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(IElement element);

    void add(Component component);

    void append(IElement element);

    void append(Component component);

    List<List<IElement>> getLines();

    default int size() {
        return getLines().size();
    }

    default boolean isEmpty() {
        return getLines().isEmpty();
    }

    default void clear() {
        getLines().clear();
    }
}
