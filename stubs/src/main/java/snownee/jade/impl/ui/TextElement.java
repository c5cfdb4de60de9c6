// Stand-in for snownee.jade.impl.ui.TextElement: a text piece of a tooltip line
package snownee.jade.impl.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.Element;

public class TextElement extends Element {
    private final Component text;

    public TextElement(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }

    @Override
    public Vec2 getSize() {
        return new Vec2(Minecraft.m_91087_().f_91062_.m_92852_(text), 10);
    }

    @Override
    public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, text, (int) x, (int) y, IThemeHelper.get().getNormalColor(), true);
    }
}
