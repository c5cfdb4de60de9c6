// Stand-in for net.minecraft.client.renderer.DimensionSpecialEffects.
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
}
