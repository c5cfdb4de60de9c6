// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent: one tooltip block
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import org.joml.Matrix4f;

public interface ClientTooltipComponent {
    int m_142103_(); // getHeight

    int m_142069_(Font font); // getWidth

    default void m_142440_(Font font, int x, int y, Matrix4f pose, MultiBufferSource.BufferSource buffers) { // renderText
    }

    default void m_183452_(Font font, int x, int y, GuiGraphics graphics) { // renderImage
    }
}
