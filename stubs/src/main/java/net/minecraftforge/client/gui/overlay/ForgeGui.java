// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
