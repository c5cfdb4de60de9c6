/*
 * Client particle for the trail. The provider builds one particle per spawn using the shared
 * sprite set. Each particle keeps the velocity it was spawned with, lives a fixed number of ticks
 * and fades by lowering its alpha every tick.
 */
package com.gallevia.themassestravels.content.weapon.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

/**
 * Trail puff behind the ancestor launcher's projectile; it drifts with its spawn motion and fades out.
 */
public final class AncestorTrailParticle extends TextureSheetParticle {
	/**
	 * Serves as both the lifetime and the fade divisor, so alpha reaches zero just as the particle
	 * expires.
	 */
	private static final int LIFETIME_TICKS = 20;

	private AncestorTrailParticle(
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
		this.f_107225_ = LIFETIME_TICKS;
		this.f_107226_ = 0.0F;
		this.f_107219_ = false;
		this.m_108339_(sprites);
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// Alpha falls linearly with age: at age 5 it is 1 - 5/20 = 0.75, and at age 20 it is 0.
		// The max keeps it from going below zero.
		this.f_107230_ = Math.max(0.0F, 1.0F - (float)this.f_107224_ / LIFETIME_TICKS);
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
			// Every particle from one provider shares that provider's sprite set.
			return new AncestorTrailParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
}
