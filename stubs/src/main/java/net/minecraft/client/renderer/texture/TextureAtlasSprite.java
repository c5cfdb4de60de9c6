// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite: a named region of an atlas
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    /**
     * The UV bounds are given directly, whereas Minecraft computes them from the sprite's atlas
     * position and size.
     */
    public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public ResourceLocation name() {
        return name;
    }

    public float m_118409_() { // getU0
        return u0;
    }

    public float m_118410_() { // getU1
        return u1;
    }

    public float m_118411_() { // getV0
        return v0;
    }

    public float m_118412_() { // getV1
        return v1;
    }
}
