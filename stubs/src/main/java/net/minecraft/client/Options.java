// Stand-in for net.minecraft.client.Options: key bindings and a few view settings
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    private static final String MOVEMENT = "key.categories.movement";
    private static final String GAMEPLAY = "key.categories.gameplay";
    private static final String INVENTORY = "key.categories.inventory";
    private static final String MULTIPLAYER = "key.categories.multiplayer";
    private static final String CREATIVE = "key.categories.creative";

    /**
     * Bindings are fixed at vanilla's default keys; the real class also reads saved bindings from
     * the options file.
     */
    public final KeyMapping f_92085_ = key("key.forward", 87, MOVEMENT); // keyUp
    public final KeyMapping f_92086_ = key("key.left", 65, MOVEMENT); // keyLeft
    public final KeyMapping f_92087_ = key("key.back", 83, MOVEMENT); // keyDown
    public final KeyMapping f_92088_ = key("key.right", 68, MOVEMENT); // keyRight
    public final KeyMapping f_92089_ = key("key.jump", 32, MOVEMENT); // keyJump
    /**
     * A plain mapping here, while vanilla makes sneak and sprint toggle mappings, so these never
     * latch on as under vanilla's toggle settings.
     */
    public final KeyMapping f_92090_ = key("key.sneak", 340, MOVEMENT); // keyShift
    public final KeyMapping f_92091_ = key("key.sprint", 341, MOVEMENT); // keySprint
    public final KeyMapping f_92092_ = key("key.inventory", 69, INVENTORY); // keyInventory
    public final KeyMapping f_92093_ = key("key.swapOffhand", 70, INVENTORY); // keySwapOffhand
    public final KeyMapping f_92094_ = key("key.drop", 81, INVENTORY); // keyDrop
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, GAMEPLAY); // keyUse
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, GAMEPLAY); // keyAttack
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, GAMEPLAY); // keyPickItem
    public final KeyMapping f_92098_ = key("key.chat", 84, MULTIPLAYER); // keyChat
    public final KeyMapping f_92100_ = key("key.command", 47, MULTIPLAYER); // keyCommand
    public final KeyMapping f_92057_ = key("key.saveToolbarActivator", 67, CREATIVE); // keySaveHotbarActivator
    public final KeyMapping f_92058_ = key("key.loadToolbarActivator", 88, CREATIVE); // keyLoadHotbarActivator
    public final KeyMapping[] f_92056_ = new KeyMapping[9]; // keyHotbarSlots
    public boolean f_92062_; // hideGui
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options() {
        for (int i = 0; i < 9; i++) {
            f_92056_[i] = key("key.hotbar." + (i + 1), 49 + i, INVENTORY);
        }
    }

    private static KeyMapping key(String name, int keyCode, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public CameraType m_92176_() { // getCameraType
        return cameraType;
    }

    public void m_92157_(CameraType cameraType) { // setCameraType
        this.cameraType = cameraType;
    }
}
