/*
 * Builds a white aura particle that drifts, steps through its sprite set as it ages, and fades out
 * at the end of a randomised life. The Provider returns null, so no particle appears, whenever the
 * client config hides collectible particles.
 */
package com.gallevia.themassestravels.client.particle;

import com.gallevia.themassestravels.client.config.ModClientConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public final class HaloAuraParticle extends TextureSheetParticle {
	private final SpriteSet sprites;

	private HaloAuraParticle(
		ClientLevel level,
		double x,
		double y,
		double z,
		double xSpeed,
		double ySpeed,
		double zSpeed,
		SpriteSet sprites
	) {
		super(level, x, y, z, xSpeed, ySpeed, zSpeed);
		this.sprites = sprites;
		this.f_107226_ = -0.001F;
		this.f_172258_ = 0.96F;
		// The size is scaled by 0.55 plus up to 0.15 of a random float. The lifetime is 26 plus a
		// random value bounded by 10.
		this.f_107663_ *= 0.55F + this.f_107223_.m_188501_() * 0.15F;
		this.f_107225_ = 26 + this.f_107223_.m_188503_(10);
		this.f_107219_ = false;
		this.f_107227_ = 1.0F;
		this.f_107228_ = 1.0F;
		this.f_107229_ = 1.0F;
		this.f_107230_ = 0.85F;
		this.m_108339_(sprites);
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// The sprite is picked again every tick, so the image can change as the particle ages.
		this.m_108339_(this.sprites);
		// Fade out over the last eight ticks
		if (this.f_107224_ > this.f_107225_ - 8) {
			// Alpha holds at 0.85 until the last eight ticks. For a 30-tick life, age 26 gives 0.5
			// and age 30 gives 0.
			this.f_107230_ = Math.max(0.0F, (this.f_107225_ - this.f_107224_) / 8.0F);
		}
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	public static final class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Nullable
		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			// Returning null means nothing is created for this spawn request.
			if (ModClientConfig.collectibleParticlesHidden()) {
				return null;
			}
			return new HaloAuraParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
}
