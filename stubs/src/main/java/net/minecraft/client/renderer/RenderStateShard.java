// Stand-in for net.minecraft.client.renderer.RenderStateShard.
package net.minecraft.client.renderer;

public class RenderStateShard {
}
