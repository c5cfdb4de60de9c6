// Stand-in for snownee.jade.overlay.DisplayHelper: draws tooltip text
package snownee.jade.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class DisplayHelper {
    public static final DisplayHelper INSTANCE = new DisplayHelper();

    public void drawText(GuiGraphics guiGraphics, String text, float x, float y, int color) {
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, text, (int) x, (int) y, color, true); // drawString
    }
}
