/*
 * Defines a textured particle whose motion and lifetime come from a BurstStyle. factory captures a
 * style in a Provider, the Provider builds one particle per spawn from the sprite set and spawn
 * values, and the constructor sets jittered velocity, size, lifetime and an optional tint. Each
 * tick the particle multiplies its velocity by the style's per-axis decay and, when fadeTicks is
 * positive, lowers f_107230_ over the final ticks.
 */
package com.gallevia.themassestravels.content.originium.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public final class OriginiumBurstParticle extends TextureSheetParticle {
    private static final float GRAVITY = 0.225F;

    private final BurstStyle style;

    private OriginiumBurstParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites, BurstStyle style) {
        super(level, x, y, z);
        this.style = style;
        this.f_107226_ = GRAVITY;
        this.f_172258_ = 1.0F;
        // Each velocity component gets up to 0.05 of random jitter either way, from Math.random()
        // mapped onto -1 to 1.
        this.f_107215_ = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.05D;
        this.f_107216_ = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.05D;
        this.f_107217_ = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.05D;
        this.f_107663_ = 0.1F * (this.f_107223_.m_188501_() * this.f_107223_.m_188501_() + 1.0F);
        // Lifetime is lifetimeBase plus a random draw; Math.max keeps the bound passed to
        // m_188503_ at least 1 even when lifetimeRange is zero or negative. SNOW_STYLE gives 22
        // plus a draw bounded by 60.
        this.f_107225_ = style.lifetimeBase() + this.f_107223_.m_188503_(Math.max(style.lifetimeRange(), 1));
        this.f_107219_ = false;
        float[] tint = style.tint();
        // A null tint keeps the default color.
        if (tint != null) {
            this.m_107253_(tint[0], tint[1], tint[2]);
        }
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.f_107215_ *= style.decayX();
        this.f_107216_ *= style.decayY();
        this.f_107217_ *= style.decayZ();
        int fadeTicks = style.fadeTicks();
        // Only the final fadeTicks ticks fade: with f_107225_ 40, fadeTicks 10 and f_107224_ 35,
        // f_107230_ becomes 5 / 10 = 0.5, and Math.max clamps it at zero.
        if (fadeTicks > 0 && this.f_107224_ > this.f_107225_ - fadeTicks) {
            this.f_107230_ = Math.max(0.0F, (float) (this.f_107225_ - this.f_107224_) / fadeTicks);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    /**
     * Decay factors multiply the carried velocity once per tick, so 0.90 on y shrinks it to about
     * half in seven ticks; lifetimeRange bounds the random extra lifetime, and fadeTicks of 0
     * turns fading off.
     */
    public record BurstStyle(@Nullable float[] tint,
                             float decayX, float decayY, float decayZ,
                             int lifetimeBase, int lifetimeRange, int fadeTicks) {
    }

    /**
     * No fading, and vertical motion is damped harder than horizontal.
     */
    public static final BurstStyle SNOW_STYLE = new BurstStyle(
        new float[]{0.923F, 0.964F, 0.999F}, 0.95F, 0.90F, 0.95F, 22, 60, 0);

    /**
     * Each call captures one style, so several particle types can share this class with different
     * behavior.
     */
    public static ParticleEngine.SpriteParticleRegistration<SimpleParticleType> factory(BurstStyle style) {
        return (SpriteSet sprites) -> new Provider(sprites, style);
    }

    private record Provider(SpriteSet sprites, BurstStyle style) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new OriginiumBurstParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, style);
        }
    }
}
