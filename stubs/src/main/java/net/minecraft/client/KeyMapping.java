// Stand-in for net.minecraft.client.KeyMapping: a bound key with held state and click count
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.m_84895_(keyCode);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : all()) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : all()) {
            if (mapping.key == key) mapping.m_7249_(down);
        }
    }

    private static List<KeyMapping> all() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean m_90859_() { // consumeClick
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { // isDown
        return isDown;
    }

    public void m_7249_(boolean down) { // setDown
        this.isDown = down;
    }

    public boolean m_90832_(int keysym, int scancode) { // matches
        if (keysym == -1) {
            return key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode;
        }
        return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym;
    }
}
