// Stand-in for net.minecraft.client.renderer.texture.TextureAtlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
