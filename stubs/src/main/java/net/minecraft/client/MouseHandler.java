// Stand-in for net.minecraft.client.MouseHandler: cursor position and grab state
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public double m_91589_() { // xpos
        return xpos;
    }

    public double m_91594_() { // ypos
        return ypos;
    }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public boolean m_91600_() { // isMouseGrabbed
        return mouseGrabbed;
    }

    /**
     * Only sets the flag; Minecraft also needs window focus.
     */
    public void m_91601_() { // grabMouse
        mouseGrabbed = true;
    }

    public void m_91602_() { // releaseMouse
        mouseGrabbed = false;
    }
}
