// Stand-in for net.minecraft.client.particle.TextureSheetParticle: a quad particle showing an atlas sprite
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_; // sprite

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { // setSprite
        this.f_108321_ = sprite;
    }

    public void m_108335_(SpriteSet sprites) { // pickSprite
        m_108337_(sprites.m_213979_(f_107223_));
    }

    public void m_108339_(SpriteSet sprites) { // setSpriteFromAge
        if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }

    @Override
    protected float m_5970_() { // getU0
        // With no sprite set, the four UV getters fall back to the full 0 to 1 range in this stub,
        // while Minecraft's read the sprite directly and fail.
        return f_108321_ == null ? 0F : f_108321_.m_118409_();
    }

    @Override
    protected float m_5952_() { // getU1
        return f_108321_ == null ? 1F : f_108321_.m_118410_();
    }

    @Override
    protected float m_5951_() { // getV0
        return f_108321_ == null ? 0F : f_108321_.m_118411_();
    }

    @Override
    protected float m_5950_() { // getV1
        return f_108321_ == null ? 1F : f_108321_.m_118412_();
    }
}
