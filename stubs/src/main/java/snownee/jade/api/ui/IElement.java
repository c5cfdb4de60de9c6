// Stand-in for snownee.jade.api.ui.IElement: one drawable piece of a tooltip line
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    Vec2 getSize();

    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);
}
