// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui: the HUD that renders overlays
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    private final Minecraft minecraft;
    public int leftHeight = 39;
    public int rightHeight = 39;
    private boolean blend;
    private boolean depthTest = true;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /**
     * Only stores the flags; Forge sets the blend and depth-test render state.
     */
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
        this.blend = blend;
        this.depthTest = depthTest;
    }

    public boolean isBlend() {
        return blend;
    }

    public boolean isDepthTest() {
        return depthTest;
    }
}
