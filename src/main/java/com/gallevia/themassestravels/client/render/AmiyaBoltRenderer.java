/*
 * Renders the bolt as a GeckoLib model turned to face its direction of travel, with a fading
 * ribbon trail and swaying glow sprites behind it. A static map keyed by entity UUID keeps each
 * bolt's recent positions. Every render call records the position at most once per game tick and,
 * every 64 ticks, prunes histories that have gone stale. It then builds a point list from the
 * interpolated head back through older samples. The ribbon and sprites are drawn relative to that
 * head in the current pose, before the model is drawn slightly lowered.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBoltEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AmiyaBoltRenderer extends GeoEntityRenderer<AmiyaBoltEntity> {
	/**
	 * A plain white texture, so the ribbon's colour comes entirely from its vertex colour.
	 */
	private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("minecraft", "textures/misc/white.png");
	private static final ResourceLocation PARTICLE_TEXTURE = TheMassesTravelsMod.id("textures/entity/amiya_bolt_particle.png");
	private static final float BOLT_MODEL_THICKNESS = 0.046875F;
	/**
	 * The distance behind the entity position, along the flight direction, at which the trail's
	 * first point sits.
	 */
	private static final float TRAIL_ATTACH_OFFSET = 0.1953125F;
	/**
	 * Each bolt keeps at most 12 samples. The head replaces the newest one, so the point list
	 * holds up to 12 points and 11 segments.
	 */
	private static final int TRAIL_POINTS = 12;
	private static final float TRAIL_HALF_WIDTH = 0.0375F;
	private static final float PARTICLE_SIZE = 0.06328125F;
	private static final float TRAIL_RED = 0.502F;
	private static final float TRAIL_GREEN = 0.518F;
	private static final float TRAIL_BLUE = 0.576F;
	// Recent positions per bolt, keyed by entity UUID
	private static final Map<UUID, TrailHistory> TRAILS = new HashMap<>();

	public AmiyaBoltRenderer(EntityRendererProvider.Context context) {
		super(context, new AmiyaBoltModel());
		this.f_114477_ = 0.0F;
	}

	@Override
	public RenderType getRenderType(AmiyaBoltEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
		return RenderType.m_110473_(texture);
	}

	@Override
	public void m_7392_(AmiyaBoltEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// The trail is drawn with the pose as received. The push and pop confine the 0.12 downward
		// shift to the model alone.
		this.renderTrail(entity, partialTick, poseStack, bufferSource);

		poseStack.m_85836_();
		poseStack.m_85837_(0.0, -0.12, 0.0);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		poseStack.m_85849_();
	}

	@Override
	protected void applyRotations(AmiyaBoltEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
		// The orientation comes from velocity, falling back to the movement since the last tick
		// when velocity is near zero. If both are near zero, the model keeps its unrotated pose.
		Vec3 velocity = animatable.m_20184_();
		if (velocity.m_82556_() < 1.0E-6) {
			velocity = new Vec3(
				animatable.m_20185_() - animatable.f_19790_,
				animatable.m_20186_() - animatable.f_19791_,
				animatable.m_20189_() - animatable.f_19792_
			);
		}
		if (velocity.m_82556_() < 1.0E-6) {
			return;
		}

		double horizontalSpeed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
		// The atan2 result in radians is turned into degrees. Moving along +Z gives atan2(1, 0) =
		// 90°, so yaw is 0 and the Y rotation becomes 180°.
		float yaw = (float)(Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875) - 90.0F;
		// Pitch is the negated climb angle. With horizontal speed 1 and vertical speed 1 it is
		// -45°, so the X rotation by -pitch is 45°.
		float pitch = (float)-(Mth.m_14136_(velocity.f_82480_, horizontalSpeed) * 57.2957763671875);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
	}

	private void renderTrail(AmiyaBoltEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
		// Without a camera there is no view direction to turn the ribbon against, so the trail is
		// skipped.
		Camera camera = this.f_114476_.f_114358_;
		if (camera == null) {
			return;
		}

		TrailHistory history = TRAILS.computeIfAbsent(entity.m_20148_(), ignored -> new TrailHistory());
		// Keying samples to game time means several frames within one tick add only one sample.
		int gameTick = (int)entity.m_9236_().m_46467_();
		history.record(gameTick, entity.m_20182_());
		// Periodically drop histories that have not been updated recently
		if ((gameTick & 63) == 0) {
			// Histories not recorded in the last 80 ticks are removed, so bolts that stop being
			// rendered do not keep their entries in the map.
			TRAILS.entrySet().removeIf(entry -> entry.getValue().recordedTick < gameTick - 80);
		}

		Vec3 flightDirection = getFlightDirection(entity);
		List<Vec3> points = history.points(entity, partialTick, flightDirection, TRAIL_ATTACH_OFFSET);
		// A single point, from a new bolt or from samples all at the head, leaves no segment to
		// draw.
		if (points.size() < 2) {
			return;
		}

		Vec3 head = points.get(0);
		Vec3 cameraLook = new Vec3(camera.m_253058_().x(), camera.m_253058_().y(), camera.m_253058_().z());
		VertexConsumer trail = bufferSource.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
		VertexConsumer particles = bufferSource.m_6299_(RenderType.m_110473_(PARTICLE_TEXTURE));
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		Matrix3f normal = poseStack.m_85850_().m_252943_();

		// 0.78 is the ribbon's alpha at the head. It falls off quadratically toward the tail.
		renderRibbon(trail, pose, normal, points, head, cameraLook, TRAIL_HALF_WIDTH, TRAIL_RED, TRAIL_GREEN, TRAIL_BLUE, 0.78F);
		// Age plus the partial tick keeps the sprite sway smooth between ticks.
		renderTrailParticles(particles, pose, normal, points, head, camera, entity.f_19797_ + partialTick);
	}

	private static Vec3 getFlightDirection(AmiyaBoltEntity entity) {
		Vec3 motion = entity.m_20184_();
		if (motion.m_82556_() > 1.0E-6) {
			// The direction is the normalised velocity, or else the normalised last-tick movement,
			// or else +Z, so the trail offset always has a direction.
			return motion.m_82541_();
		}

		Vec3 previous = new Vec3(entity.f_19790_, entity.f_19791_, entity.f_19792_);
		Vec3 current = entity.m_20182_();
		Vec3 fallback = current.m_82546_(previous);
		return fallback.m_82556_() > 1.0E-6 ? fallback.m_82541_() : new Vec3(0.0, 0.0, 1.0);
	}

	private static void renderRibbon(
		VertexConsumer consumer,
		Matrix4f pose,
		Matrix3f normal,
		List<Vec3> points,
		Vec3 head,
		Vec3 cameraLook,
		float maxWidth,
		float red,
		float green,
		float blue,
		float maxAlpha
	) {
		// Each pair of neighbouring points becomes one quad. Width and alpha follow t = index /
		// segmentCount, which is 0 at the head.
		int segmentCount = points.size() - 1;
		Vec3 previousSide = Vec3.f_82478_;

		for (int index = 0; index < segmentCount; index++) {
			Vec3 start = points.get(index).m_82546_(head);
			Vec3 end = points.get(index + 1).m_82546_(head);
			Vec3 direction = end.m_82546_(start);
			// Zero-length segments have no direction to normalise, so they are skipped.
			if (direction.m_82556_() < 1.0E-6) {
				continue;
			}
			direction = direction.m_82541_();

			// Face the ribbon towards the camera
			Vec3 side = direction.m_82537_(cameraLook);
			// If the segment is parallel to the view, world up is used instead. If the segment is
			// also vertical, it is dropped.
			if (side.m_82556_() < 1.0E-6) {
				side = direction.m_82537_(new Vec3(0.0, 1.0, 0.0));
			}
			if (side.m_82556_() < 1.0E-6) {
				continue;
			}
			side = side.m_82541_();

			// Keep the side vector consistent between segments to avoid twisting
			if (previousSide != Vec3.f_82478_ && previousSide.m_82526_(side) < 0.0) {
				side = side.m_82490_(-1.0);
			}
			previousSide = side;

			float startT = (float)index / segmentCount;
			float endT = (float)(index + 1) / segmentCount;
			float startWidth = ribbonWidth(maxWidth, startT);
			float endWidth = ribbonWidth(maxWidth, endT);
			// With 11 segments, segment 0 starts at alpha 0.78 and segment 5 starts at 0.78 ×
			// (6/11)² ≈ 0.23.
			float startAlpha = maxAlpha * (1.0F - startT) * (1.0F - startT);
			float endAlpha = maxAlpha * (1.0F - endT) * (1.0F - endT);
			Vec3 startOffset = side.m_82490_(startWidth);
			Vec3 endOffset = side.m_82490_(endWidth);

			// Vertices run start-left, start-right, end-right, end-left, with u across the width
			// and v along the trail.
			addRibbonVertex(consumer, pose, normal, start.m_82546_(startOffset), 0.0F, startT, red, green, blue, startAlpha);
			addRibbonVertex(consumer, pose, normal, start.m_82549_(startOffset), 1.0F, startT, red, green, blue, startAlpha);
			addRibbonVertex(consumer, pose, normal, end.m_82549_(endOffset), 1.0F, endT, red, green, blue, endAlpha);
			addRibbonVertex(consumer, pose, normal, end.m_82546_(endOffset), 0.0F, endT, red, green, blue, endAlpha);
		}
	}

	private static float ribbonWidth(float maxWidth, float progress) {
		// The width tapers linearly to 28% at the tail: 0.0375 at the head and 0.0105 at t = 1.
		return maxWidth * (1.0F - progress * 0.72F);
	}

	private static void renderTrailParticles(
		VertexConsumer consumer,
		Matrix4f pose,
		Matrix3f normal,
		List<Vec3> points,
		Vec3 head,
		Camera camera,
		float age
	) {
		// The sprites are billboards built from the camera's left and up axes.
		Vec3 left = new Vec3(camera.m_252775_().x(), camera.m_252775_().y(), camera.m_252775_().z());
		Vec3 up = new Vec3(camera.m_253028_().x(), camera.m_253028_().y(), camera.m_253028_().z());
		int pointCount = points.size();

		// Only the odd interior indices get a sprite. With 12 points these are 1, 3, 5, 7 and 9.
		for (int index = 1; index < pointCount - 1; index += 2) {
			float t = (float)index / (pointCount - 1);
			Vec3 point = points.get(index).m_82546_(head);
			// Each sprite sways up to 0.09 along left by a sine and bobs up to 0.045 along up by a
			// cosine. The phases are offset per index, so neighbouring sprites move out of step.
			float sway = Mth.m_14031_(age * 0.42F + index * 1.91F) * 0.09F;
			Vec3 center = point.m_82549_(left.m_82490_(sway)).m_82549_(up.m_82490_(Mth.m_14089_(age * 0.31F + index) * 0.045F));
			// At index 9 of 12 points, t = 9/11, so size ≈ 0.0633 × 0.714 ≈ 0.045 and alpha ≈ 0.58
			// × 0.18 ≈ 0.105.
			float size = PARTICLE_SIZE * (1.0F - t * 0.35F);
			float alpha = 0.58F * (1.0F - t);
			addParticleQuad(consumer, pose, normal, center, left, up, size, alpha);
		}
	}

	private static void addRibbonVertex(
		VertexConsumer consumer,
		Matrix4f pose,
		Matrix3f normal,
		Vec3 position,
		float u,
		float v,
		float red,
		float green,
		float blue,
		float alpha
	) {
		// Each vertex uses full-bright packed light 15728880, the default overlay, and a normal
		// fixed to +Z through the pose normal matrix.
		consumer.m_252986_(pose, (float)position.f_82479_, (float)position.f_82480_, (float)position.f_82481_)
			.m_85950_(red, green, blue, alpha)
			.m_7421_(u, v)
			.m_86008_(OverlayTexture.f_118083_)
			.m_85969_(15728880)
			.m_252939_(normal, 0.0F, 0.0F, 1.0F)
			.m_5752_();
	}

	private static void addParticleQuad(
		VertexConsumer consumer,
		Matrix4f pose,
		Matrix3f normal,
		Vec3 center,
		Vec3 left,
		Vec3 up,
		float size,
		float alpha
	) {
		// These are half-extents: the quad spans center ± size along left and up, so each side is
		// 2 × size.
		Vec3 horizontal = left.m_82490_(size);
		Vec3 vertical = up.m_82490_(size);
		addParticleVertex(consumer, pose, normal, center.m_82546_(horizontal).m_82546_(vertical), 0.0F, 1.0F, alpha);
		addParticleVertex(consumer, pose, normal, center.m_82549_(horizontal).m_82546_(vertical), 1.0F, 1.0F, alpha);
		addParticleVertex(consumer, pose, normal, center.m_82549_(horizontal).m_82549_(vertical), 1.0F, 0.0F, alpha);
		addParticleVertex(consumer, pose, normal, center.m_82546_(horizontal).m_82549_(vertical), 0.0F, 0.0F, alpha);
	}

	private static void addParticleVertex(
		VertexConsumer consumer,
		Matrix4f pose,
		Matrix3f normal,
		Vec3 position,
		float u,
		float v,
		float alpha
	) {
		consumer.m_252986_(pose, (float)position.f_82479_, (float)position.f_82480_, (float)position.f_82481_)
			.m_85950_(1.0F, 1.0F, 1.0F, alpha)
			.m_7421_(u, v)
			.m_86008_(OverlayTexture.f_118083_)
			.m_85969_(15728880)
			.m_252939_(normal, 0.0F, 0.0F, 1.0F)
			.m_5752_();
	}

	/**
	 * Holds one bolt's newest-first positions and the tick on which the last one was recorded.
	 */
	private static final class TrailHistory {
		private final Deque<Vec3> samples = new ArrayDeque<>();
		/**
		 * Starting at MIN_VALUE makes the first record call always store a sample.
		 */
		private int recordedTick = Integer.MIN_VALUE;

		void record(int tick, Vec3 position) {
			// A second call in the same tick is ignored, so the frame rate does not change how far
			// apart samples are.
			if (tick == this.recordedTick) {
				return;
			}
			this.recordedTick = tick;
			this.samples.addFirst(position);
			// The oldest samples drop off the tail once more than TRAIL_POINTS are held.
			while (this.samples.size() > TRAIL_POINTS) {
				this.samples.removeLast();
			}
		}

		List<Vec3> points(AmiyaBoltEntity entity, float partialTick, Vec3 flightDirection, float attachOffset) {
			Vec3 entityHead = new Vec3(
				Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
				Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
				Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())
			);
			// The head is the interpolated entity position pulled back by attachOffset along the
			// flight direction.
			Vec3 head = entityHead.m_82546_(flightDirection.m_82490_(attachOffset));
			List<Vec3> points = new ArrayList<>(this.samples.size() + 1);
			points.add(head);

			// The interpolated head stands in for the newest sample
			boolean newestSample = true;
			for (Vec3 sample : this.samples) {
				if (newestSample) {
					newestSample = false;
					continue;
				}
				// Samples within 0.001 blocks of the head (a squared distance of 1.0E-6) are
				// dropped, so no zero-length segment starts at the head.
				if (sample.m_82557_(head) > 1.0E-6) {
					points.add(sample);
				}
			}
			return points;
		}
	}

	/**
	 * Returns the same geo model, texture and animation files whatever the entity.
	 */
	private static final class AmiyaBoltModel extends GeoModel<AmiyaBoltEntity> {
		@Override
		public ResourceLocation getModelResource(AmiyaBoltEntity animatable) {
			return TheMassesTravelsMod.id("geo/amiya_bolt.geo.json");
		}

		@Override
		public ResourceLocation getTextureResource(AmiyaBoltEntity animatable) {
			return TheMassesTravelsMod.id("textures/entity/amiya_bolt.png");
		}

		@Override
		public ResourceLocation getAnimationResource(AmiyaBoltEntity animatable) {
			return TheMassesTravelsMod.id("animations/amiya_bolt.animation.json");
		}
	}
}
