// Stand-in for net.minecraft.client.renderer.entity.ArrowRenderer.
package net.minecraft.client.renderer.entity;

public class ArrowRenderer<T> {
}
