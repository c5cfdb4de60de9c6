// Stand-in for net.minecraft.client.gui.screens.Screen: a GUI screen holding widgets
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public List<? extends GuiEventListener> m_6702_() { // children
        return children;
    }

    public static boolean m_96638_() { // hasShiftDown
        var window = Minecraft.m_91087_().m_91268_();
        return window.isKeyDown(340) || window.isKeyDown(344);
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public void m_86600_() { // tick
    }

    public void m_7861_() { // removed
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public boolean m_6913_() { // shouldCloseOnEsc
        return true;
    }

    public void m_7379_() { // onClose
        f_96541_.m_91152_(null);
    }

    /**
     * Draws nothing in this stub; in Minecraft it fills the screen behind the GUI.
     */
    public void m_280273_(GuiGraphics graphics) { // renderBackground
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        for (Renderable renderable : new ArrayList<>(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        // Unlike Minecraft, the child that takes the click is not made focused.
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // Every child gets the key here; Minecraft passes it only to the focused child and also
        // moves focus on Tab and arrow keys.
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_7933_(keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }
}
