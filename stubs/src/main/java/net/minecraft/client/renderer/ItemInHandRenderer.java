// Stand-in for net.minecraft.client.renderer.ItemInHandRenderer.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
