// Stand-in for net.minecraft.client.gui.components.AbstractWidget: a positioned, clickable widget
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_; // width
    protected int f_93619_; // height
    private int x;
    private int y;
    private Component message;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { // getX
        return x;
    }

    public int m_252907_() { // getY
        return y;
    }

    public int m_5711_() { // getWidth
        return f_93618_;
    }

    public int m_93694_() { // getHeight
        return f_93619_;
    }

    public Component m_6035_() { // getMessage
        return message;
    }

    public void m_93666_(Component message) { // setMessage
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
    }

    public void m_5716_(double mouseX, double mouseY) { // onClick
    }

    protected boolean m_93680_(double mouseX, double mouseY) { // clicked
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        // Unlike vanilla, no click sound is played before onClick.
        if (button != 0 || !m_93680_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }
}
