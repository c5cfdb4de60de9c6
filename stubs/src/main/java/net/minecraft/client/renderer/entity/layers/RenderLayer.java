// Stand-in for net.minecraft.client.renderer.entity.layers.RenderLayer.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T, U> {
}
