/*
 * Builds a short-lived, full-bright billboard particle whose quad is about four times wider than
 * it is tall, to fit a wide indicator image. The Provider creates one particle per spawn and
 * passes it a shared sprite set. The constructor fixes size, lifetime and motion, and starts alpha
 * at zero. Each tick then ramps alpha in and out by age. Rendering builds a camera-facing quad
 * stretched to the image's aspect ratio and emits its four corners through addVertex.
 */
package com.gallevia.themassestravels.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class DodgeIndicatorParticle extends TextureSheetParticle {
	private static final int LIFETIME_TICKS = 30;
	/**
	 * This is the image's width over its height. Corners at ±4.142857 across and ±1 up give a quad
	 * of about 8.29 by 2 before it is scaled by the size from m_5902_.
	 */
	private static final float IMAGE_ASPECT_RATIO = 4.142857F;
	private static final float HALF_IMAGE_HEIGHT = 0.03F;

	private DodgeIndicatorParticle(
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
		this.f_107663_ = HALF_IMAGE_HEIGHT;
		this.f_107225_ = LIFETIME_TICKS;
		this.f_107226_ = 0.002F;
		this.f_172258_ = 0.94F;
		this.f_107219_ = false;
		// Alpha starts at zero, so the particle is invisible until the tick ramp raises it.
		this.f_107230_ = 0.0F;
		this.m_108339_(sprites);
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// Fade in over the first ticks and out over the last eight
		if (this.f_107224_ <= 3) {
			// Ages 0, 1, 2 and 3 give alpha 0, 1/3, 2/3 and 1.
			this.f_107230_ = this.f_107224_ / 3.0F;
		} else if (this.f_107224_ >= LIFETIME_TICKS - 8) {
			// From age 22 on, alpha is (30 - age) / 8: 1.0 at 22, 0.5 at 26 and 0 at 30. The max
			// keeps it from going negative past the lifetime.
			this.f_107230_ = Math.max(0.0F, (LIFETIME_TICKS - this.f_107224_) / 8.0F);
		} else {
			this.f_107230_ = 1.0F;
		}
	}

	@Override
	public int m_6355_(float partialTick) {
		// A fixed full-brightness packed light, so world lighting never dims the indicator.
		return 0xF000F0;
	}

	@Override
	public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTick) {
		Vec3 cameraPosition = camera.m_90583_();
		// The position is interpolated between the previous and current tick, then made relative
		// to the camera, because the corners are emitted in camera-relative space.
		float particleX = (float)(Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_) - cameraPosition.m_7096_());
		float particleY = (float)(Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_) - cameraPosition.m_7098_());
		float particleZ = (float)(Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_) - cameraPosition.m_7094_());

		Quaternionf rotation;
		// With a zero value the camera rotation is used as is. Otherwise a copy is rotated about
		// Z, so the camera's own quaternion is never modified.
		if (this.f_107231_ == 0.0F) {
			rotation = camera.m_253121_();
		} else {
			rotation = new Quaternionf(camera.m_253121_()).rotateZ(Mth.m_14179_(partialTick, this.f_107204_, this.f_107231_));
		}

		// Quad stretched horizontally to match the texture's aspect ratio
		Vector3f[] vertices = new Vector3f[] {
			new Vector3f(-IMAGE_ASPECT_RATIO, -1.0F, 0.0F),
			new Vector3f(-IMAGE_ASPECT_RATIO, 1.0F, 0.0F),
			new Vector3f(IMAGE_ASPECT_RATIO, 1.0F, 0.0F),
			new Vector3f(IMAGE_ASPECT_RATIO, -1.0F, 0.0F)
		};
		float size = this.m_5902_(partialTick);
		for (Vector3f vertex : vertices) {
			// Each corner is rotated to face the camera, scaled, and only then moved to the
			// particle. Scaling after the translation would scale the particle's offset from the
			// camera too.
			vertex.rotate(rotation).mul(size).add(particleX, particleY, particleZ);
		}

		float u0 = this.m_5970_();
		float u1 = this.m_5952_();
		float v0 = this.m_5951_();
		float v1 = this.m_5950_();
		int lightColor = this.m_6355_(partialTick);
		// Corners are emitted in the order they were built, each paired with the sprite UV corner
		// for that position. Alpha comes from the tick ramp.
		this.addVertex(vertexConsumer, vertices[0], u1, v1, lightColor);
		this.addVertex(vertexConsumer, vertices[1], u1, v0, lightColor);
		this.addVertex(vertexConsumer, vertices[2], u0, v0, lightColor);
		this.addVertex(vertexConsumer, vertices[3], u0, v1, lightColor);
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	private void addVertex(VertexConsumer vertexConsumer, Vector3f pos, float u, float v, int lightColor) {
		// The vertex fields go in this order: position, UV, colour with the current alpha, packed
		// light, and then the end of the vertex.
		vertexConsumer.m_5483_(pos.x(), pos.y(), pos.z())
			.m_7421_(u, v)
			.m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
			.m_85969_(lightColor)
			.m_5752_();
	}

	/**
	 * Holds the sprite set given at registration and passes it to every particle it creates.
	 */
	public static final class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Nullable
		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new DodgeIndicatorParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
}
