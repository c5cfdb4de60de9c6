// Stand-in for snownee.jade.impl.Tooltip: keeps the tooltip's lines
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import snownee.jade.api.ITooltip;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.ui.TextElement;

public class Tooltip implements ITooltip {
    private final List<List<IElement>> lines = new ArrayList<>();

    @Override
    public void add(IElement element) {
        List<IElement> line = new ArrayList<>();
        line.add(element);
        lines.add(line);
    }

    @Override
    public void add(Component component) {
        add(new TextElement(component));
    }

    @Override
    public void append(IElement element) {
        if (lines.isEmpty()) {
            add(element);
        } else {
            lines.get(lines.size() - 1).add(element);
        }
    }

    @Override
    public void append(Component component) {
        append(new TextElement(component));
    }

    @Override
    public List<List<IElement>> getLines() {
        return lines;
    }
}
