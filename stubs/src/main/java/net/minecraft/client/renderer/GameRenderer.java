// Stand-in for net.minecraft.client.renderer.GameRenderer: keeps the item shown by displayItemActivation
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private ItemStack itemActivationItem;
    private int itemActivationTicks;

    public static ShaderInstance m_172811_() { // getPositionColorShader
        return POSITION_COLOR;
    }

    public void m_109113_(ItemStack stack) { // displayItemActivation
        this.itemActivationItem = stack;
        this.itemActivationTicks = 40;
    }

    public ItemStack itemActivationItem() {
        return itemActivationItem;
    }

    /**
     * Only counts down the shown item here, while Minecraft's tick does much more.
     */
    public void m_109148_() { // tick
        if (itemActivationTicks > 0 && --itemActivationTicks == 0) itemActivationItem = null;
    }
}
