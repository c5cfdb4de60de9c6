// Stand-in for net.minecraft.client.renderer.LevelRenderer: draws nothing
package net.minecraft.client.renderer;

public class LevelRenderer {
}
