// Stand-in for com.mojang.blaze3d.platform.Window: window and GUI sizes, held keys
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private int width;
    private int height;
    private double guiScale;
    private final Set<Integer> keysDown = new HashSet<>();

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85443_() { // getScreenWidth
        return width;
    }

    public int m_85444_() { // getScreenHeight
        return height;
    }

    /**
     * Computed on every call, while vanilla stores it when setGuiScale runs, so in vanilla a size
     * change alone leaves the old value.
     */
    public int m_85445_() { // getGuiScaledWidth
        return (int) Math.ceil(width / guiScale);
    }

    public int m_85446_() { // getGuiScaledHeight
        return (int) Math.ceil(height / guiScale);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setGuiScale(double guiScale) {
        this.guiScale = guiScale;
    }

    public void setKeyDown(int key, boolean down) {
        if (down) keysDown.add(key); else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }
}
