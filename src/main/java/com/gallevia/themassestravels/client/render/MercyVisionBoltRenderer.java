/*
 * Draws a projectile as an animated model, plus a camera-facing ribbon trail and drifting sprite
 * particles behind it. On each frame, renderTrail records the entity's position at most once per
 * game tick into a TrailHistory, which lives in a static map keyed by entity UUID. It builds a
 * head-to-tail point list from that history and passes the list to renderRibbon and
 * renderTrailParticles, which emit quads into two separate buffers. flightDirection feeds both the
 * model orientation in applyRotations and the trail's head point. Every instance of the renderer
 * shares the static map, and stale histories are pruned from it every 64 game ticks.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.entity.MercyVisionBoltEntity;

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

public final class MercyVisionBoltRenderer extends GeoEntityRenderer<MercyVisionBoltEntity> {
    private static final ResourceLocation WHITE_TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");
    private static final ResourceLocation PARTICLE_TEXTURE = TheMassesTravelsMod.id("textures/entity/amiya_bolt_particle.png");
    private static final float BOLT_MODEL_THICKNESS = 3.0f / 64.0f;
    /**
     * Distance along the flight direction by which the trail's first point is pulled back from the
     * interpolated entity position.
     */
    private static final float TRAIL_ATTACH_OFFSET = 0.1953125f;
    /**
     * Capacity of each TrailHistory deque. The newest sample is replaced by the interpolated head,
     * so a full history yields 12 points and 11 ribbon segments.
     */
    private static final int TRAIL_POINTS = 12;
    /**
     * Half the ribbon width at its head: 0.0375, so the ribbon is 0.075 wide there and narrows
     * through ribbonWidth to 0.0105 on each side at the tail.
     */
    private static final float TRAIL_HALF_WIDTH = 1.5f / 40.0f;
    /**
     * Half-extent of a particle quad before the per-point shrink, giving an edge of about 0.127
     * near the head.
     */
    private static final float PARTICLE_SIZE = 0.06328125f;
    private static final float TRAIL_RED = 0.502f;
    private static final float TRAIL_GREEN = 0.518f;
    private static final float TRAIL_BLUE = 0.576f;
    /**
     * Histories persist here across frames and entities, keyed by UUID. Entries leave only through
     * the periodic prune in renderTrail, so a bolt that stops rendering keeps its entry until a
     * prune finds it more than 80 ticks stale.
     */
    private static final Map<UUID, TrailHistory> TRAILS = new HashMap<>();

    public MercyVisionBoltRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        this.f_114477_ = 0.0f;
    }

    @Override
    public RenderType getRenderType(MercyVisionBoltEntity entity, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(MercyVisionBoltEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The trail is emitted before the offset below is applied, so only the model is lowered
        // and the ribbon keeps the unshifted pose.
        renderTrail(entity, partialTick, poseStack, bufferSource);
        poseStack.m_85836_();
        // Lower the model slightly relative to the entity origin.
        poseStack.m_85837_(0.0, -0.12, 0.0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Replaces the inherited rotation entirely with one derived from the flight direction. With a
     * zero direction it returns without turning, so the bolt is drawn unrotated. Worked cases:
     * flying along +Z gives yaw 0, so the first turn is 180 degrees; along +X yaw is -90, giving
     * 270; straight up, pitch is -90, so the second turn is 90.
     */
    @Override
    protected void applyRotations(MercyVisionBoltEntity entity, PoseStack poseStack,
                                  float ageInTicks, float rotationYaw, float partialTick) {
        Vec3 direction = flightDirection(entity);
        if (direction.m_82556_() < 1.0e-6) {
            return;
        }
        double horizontalLength = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0f / (float) Math.PI)) - 90.0f;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, horizontalLength) * (180.0f / (float) Math.PI));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    private void renderTrail(MercyVisionBoltEntity entity, float partialTick,
                             PoseStack poseStack, MultiBufferSource bufferSource) {
        // Without a camera the trail is skipped, but the caller still draws the model afterwards.
        Camera camera = this.f_114476_.f_114358_;
        if (camera == null) {
            return;
        }
        // History is recorded during rendering rather than on entity ticks. record ignores repeat
        // calls within one game tick, so several frames in the same tick add only one sample.
        TrailHistory history = TRAILS.computeIfAbsent(entity.m_20148_(), ignored -> new TrailHistory());
        int gameTick = (int) entity.m_9236_().m_46467_();
        history.record(gameTick, entity.m_20182_());
        // Every 64 game ticks, histories not updated within the last 80 ticks are dropped.
        if ((gameTick & 63) == 0) {
            TRAILS.entrySet().removeIf(entry -> entry.getValue().recordedTick < gameTick - 80);
        }

        Vec3 direction = flightDirection(entity);
        List<Vec3> points = history.points(entity, partialTick, direction, TRAIL_ATTACH_OFFSET);
        // Fewer than two points means there is no segment to draw, e.g. on the first tick a bolt
        // is seen, when the only sample is the current one that points() skips.
        if (points.size() < 2) {
            return;
        }
        // Every vertex is made relative to this head point, so the ribbon's head lands at the
        // current pose origin.
        Vec3 origin = points.get(0);
        Vec3 cameraLook = new Vec3(camera.m_253058_().x(), camera.m_253058_().y(), camera.m_253058_().z());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        renderRibbon(bufferSource.m_6299_(RenderType.m_110473_(WHITE_TEXTURE)), pose, normal, points, origin, cameraLook);
        // Ribbon and particles use separate buffers because each has its own texture. The particle
        // clock adds partialTick to f_19797_ so the wobble moves smoothly between ticks.
        renderTrailParticles(bufferSource.m_6299_(RenderType.m_110473_(PARTICLE_TEXTURE)), pose, normal, points, origin, camera, entity.f_19797_ + partialTick);
    }

    /**
     * Prefers the normalised velocity. When that is near zero it falls back to the displacement
     * from (f_19790_, f_19791_, f_19792_), and it returns the zero vector if both fall below the
     * 1.0e-6 squared-length threshold that callers test for.
     */
    private static Vec3 flightDirection(MercyVisionBoltEntity entity) {
        Vec3 velocity = entity.m_20184_();
        if (velocity.m_82556_() > 1.0e-6) {
            return velocity.m_82541_();
        }
        Vec3 motion = entity.m_20182_().m_82492_(entity.f_19790_, entity.f_19791_, entity.f_19792_);
        return motion.m_82556_() > 1.0e-6 ? motion.m_82541_() : Vec3.f_82478_;
    }

    /**
     * Emits one separate four-vertex quad per segment, from head (v = 0) to tail (v = 1), each
     * spanning the ribbon width across a side axis perpendicular to the segment. A segment is
     * skipped if it is shorter than 1.0e-3 or if no side axis can be formed for it.
     */
    private static void renderRibbon(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                     List<Vec3> points, Vec3 origin, Vec3 cameraLook) {
        int segments = points.size() - 1;
        Vec3 previousRight = Vec3.f_82478_;
        for (int i = 0; i < segments; i++) {
            Vec3 start = points.get(i).m_82546_(origin);
            Vec3 end = points.get(i + 1).m_82546_(origin);
            Vec3 segmentDirection = end.m_82546_(start);
            if (segmentDirection.m_82556_() < 1.0e-6) {
                continue;
            }
            // The side axis is built from the segment direction and the camera look, so the
            // ribbon's broad face turns toward the viewer.
            Vec3 right = segmentDirection.m_82541_().m_82537_(cameraLook);
            if (right.m_82556_() < 1.0e-6) {
                // When viewing along the tail direction, another stable axis is required to avoid a degenerate ribbon.
                right = segmentDirection.m_82541_().m_82537_(new Vec3(0.0, 1.0, 0.0));
            }
            if (right.m_82556_() < 1.0e-6) {
                continue;
            }
            right = right.m_82541_();
            // Flips the side axis when it points against the previous one, so consecutive quads do
            // not twist. The identity comparison with the shared zero constant means no segment
            // has been emitted yet.
            if (previousRight != Vec3.f_82478_ && previousRight.m_82526_(right) < 0.0) {
                right = right.m_82490_(-1.0);
            }
            previousRight = right;

            // v runs from 0 at the head to 1 at the tail; with 11 segments, segment 5 spans v
            // 0.4545 to 0.5455.
            float v0 = (float) i / (float) segments;
            float v1 = (float) (i + 1) / (float) segments;
            float halfWidth0 = ribbonWidth(v0);
            float halfWidth1 = ribbonWidth(v1);
            // Alpha falls quadratically from 0.78 at the head to 0 at the tail; at v = 0.5 it is
            // 0.78 * 0.25 = 0.195.
            float alpha0 = 0.78f * (1.0f - v0) * (1.0f - v0);
            float alpha1 = 0.78f * (1.0f - v1) * (1.0f - v1);

            // Corners run start-negative, start-positive, end-positive, end-negative along the
            // side axis, so u 0 and u 1 lie on opposite edges and the four vertices close one
            // quad.
            addRibbonVertex(consumer, pose, normal, start.m_82546_(right.m_82490_(halfWidth0)), 0.0f, v0, alpha0);
            addRibbonVertex(consumer, pose, normal, start.m_82549_(right.m_82490_(halfWidth0)), 1.0f, v0, alpha0);
            addRibbonVertex(consumer, pose, normal, end.m_82549_(right.m_82490_(halfWidth1)), 1.0f, v1, alpha1);
            addRibbonVertex(consumer, pose, normal, end.m_82546_(right.m_82490_(halfWidth1)), 0.0f, v1, alpha1);
        }
    }

    /**
     * Linear taper from TRAIL_HALF_WIDTH at progress 0 to 28% of it at progress 1, i.e. 0.0375
     * down to 0.0105.
     */
    private static float ribbonWidth(float progress) {
        return TRAIL_HALF_WIDTH * (1.0f - 0.72f * progress);
    }

    /**
     * Places a billboard at each odd-indexed interior point, skipping the head and the last point;
     * with 12 points that is indices 1, 3, 5, 7 and 9. Each centre wobbles by up to 0.09 along the
     * camera-derived right vector and 0.045 along its up vector, phase-shifted by index so
     * neighbours move out of step.
     */
    private static void renderTrailParticles(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                             List<Vec3> points, Vec3 origin, Camera camera, float animationTicks) {
        Vec3 right = new Vec3(camera.m_252775_().x(), camera.m_252775_().y(), camera.m_252775_().z());
        Vec3 up = new Vec3(camera.m_253028_().x(), camera.m_253028_().y(), camera.m_253028_().z());
        for (int i = 1; i < points.size() - 1; i += 2) {
            float progress = (float) i / (float) (points.size() - 1);
            Vec3 center = points.get(i).m_82546_(origin)
                    .m_82549_(right.m_82490_(Mth.m_14031_(animationTicks * 0.42f + i * 1.91f) * 0.09f))
                    .m_82549_(up.m_82490_(Mth.m_14089_(animationTicks * 0.31f + i) * 0.045f));
            // Size and alpha shrink with progress; at i = 1 of 11, size is about 0.0613 and alpha
            // about 0.527.
            addParticleQuad(consumer, pose, normal, center, right, up, PARTICLE_SIZE * (1.0f - progress * 0.35f), 0.58f * (1.0f - progress));
        }
    }

    /**
     * Every ribbon vertex gets the fixed TRAIL colour with the position-dependent alpha, plus a
     * constant normal and a constant packed light value.
     */
    private static void addRibbonVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                        Vec3 vertex, float u, float v, float alpha) {
        consumer.m_252986_(pose, (float) vertex.f_82479_, (float) vertex.f_82480_, (float) vertex.f_82481_)
                .m_85950_(TRAIL_RED, TRAIL_GREEN, TRAIL_BLUE, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();
    }

    /**
     * Builds a square of side 2 * size centred on center, in the plane of the two given axes, with
     * corners ordered bottom-left, bottom-right, top-right, top-left relative to them.
     */
    private static void addParticleQuad(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                        Vec3 center, Vec3 right, Vec3 up, float size, float alpha) {
        Vec3 offsetRight = right.m_82490_(size);
        Vec3 offsetUp = up.m_82490_(size);
        addParticleVertex(consumer, pose, normal, center.m_82546_(offsetRight).m_82546_(offsetUp), 0.0f, 1.0f, alpha);
        addParticleVertex(consumer, pose, normal, center.m_82549_(offsetRight).m_82546_(offsetUp), 1.0f, 1.0f, alpha);
        addParticleVertex(consumer, pose, normal, center.m_82549_(offsetRight).m_82549_(offsetUp), 1.0f, 0.0f, alpha);
        addParticleVertex(consumer, pose, normal, center.m_82546_(offsetRight).m_82549_(offsetUp), 0.0f, 0.0f, alpha);
    }

    /**
     * Same vertex layout as addRibbonVertex, but with a white colour so the particle texture's own
     * colours show through.
     */
    private static void addParticleVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                          Vec3 vertex, float u, float v, float alpha) {
        consumer.m_252986_(pose, (float) vertex.f_82479_, (float) vertex.f_82480_, (float) vertex.f_82481_)
                .m_85950_(1.0f, 1.0f, 1.0f, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();
    }

    /**
     * Per-entity store of recent positions, newest first, together with the tick of the last
     * sample; that tick both blocks duplicate records within a tick and drives pruning.
     */
    private static final class TrailHistory {
        private final Deque<Vec3> samples = new ArrayDeque<>();
        /**
         * Starts at Integer.MIN_VALUE so the first record for a real game tick always stores a
         * sample.
         */
        private int recordedTick = Integer.MIN_VALUE;

        void record(int tick, Vec3 position) {
            if (tick == recordedTick) {
                return;
            }
            recordedTick = tick;
            // The newest sample goes to the front and the oldest are trimmed from the back,
            // keeping at most TRAIL_POINTS samples.
            samples.addFirst(position);
            while (samples.size() > TRAIL_POINTS) {
                samples.removeLast();
            }
        }

        /**
         * Builds the head-to-tail list. It starts with the interpolated position pulled back by
         * attachOffset along direction, then adds the stored samples except the newest, dropping
         * any within 1.0e-3 of the head. A full history of 12 returns at most 12 points.
         */
        List<Vec3> points(MercyVisionBoltEntity entity, float partialTick, Vec3 direction, float attachOffset) {
            Vec3 interpolated = new Vec3(
                    Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                    Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                    Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())
            );
            Vec3 origin = interpolated.m_82546_(direction.m_82490_(attachOffset));
            List<Vec3> points = new ArrayList<>(samples.size() + 1);
            points.add(origin);
            // The newest sample is the current tick's position, which the interpolated head
            // already replaces.
            boolean skippedCurrentPosition = false;
            for (Vec3 position : samples) {
                if (!skippedCurrentPosition) {
                    skippedCurrentPosition = true;
                    continue;
                }
                if (position.m_82557_(origin) > 1.0e-6) {
                    points.add(position);
                }
            }
            return points;
        }
    }

    /**
     * Resolves the bolt's geometry, texture and animation in the mod's namespace; each getter
     * ignores the entity, so every bolt shares the same three resources.
     */
    private static final class Model extends GeoModel<MercyVisionBoltEntity> {
        @Override
        public ResourceLocation getModelResource(MercyVisionBoltEntity entity) {
            return TheMassesTravelsMod.id("geo/amiya_bolt.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(MercyVisionBoltEntity entity) {
            return TheMassesTravelsMod.id("textures/entity/amiya_bolt.png");
        }

        @Override
        public ResourceLocation getAnimationResource(MercyVisionBoltEntity entity) {
            return TheMassesTravelsMod.id("animations/amiya_bolt.animation.json");
        }
    }
}
