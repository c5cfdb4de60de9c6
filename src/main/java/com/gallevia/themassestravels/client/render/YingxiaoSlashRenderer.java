/*
 * Draws the slash entity in one of two ways: a non-combo Amiya strike shows a rotated Yingxiao
 * item model, and any other slash shows a camera-facing coloured ribbon. In the ribbon path,
 * renderTrail stores the position once per game tick in a per-UUID TrailSet held in the static
 * TRAILS map. TrailHistory.points lays out TRAIL_POINTS + 1 points in a straight line back along
 * the slash direction, and renderRibbon turns each pair of consecutive points into a tapering quad
 * coloured by a three-stop TrailGradient. Opacity comes from slashOpacity or stagedOpacity, which
 * use the entity's age, launch delay and flight lifetime. TRAILS is shared by every renderer
 * instance and is pruned on ticks that are multiples of 64.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.content.weapon.common.entity.YingxiaoSlashEntity;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class YingxiaoSlashRenderer extends EntityRenderer<YingxiaoSlashEntity> {
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("minecraft", "textures/misc/white.png");
    /**
     * Segment count: points() returns 19 points spaced 5.0 / 18 ≈ 0.278 apart.
     */
    private static final int TRAIL_POINTS = 18;
    /**
     * Scaled by widthScale and the trailWidth taper; with scale 1 the ribbon is 0.48 wide at its
     * head.
     */
    private static final float TRAIL_HALF_WIDTH = 0.24F;
    /**
     * Negative, so the ribbon head sits 0.78 behind the entity, against its direction.
     */
    private static final float TRAIL_ATTACH_OFFSET = -0.78F;
    private static final float TRAIL_LENGTH = 5.0F;
    private static final float TRAIL_OPACITY = 0.65F;
    /**
     * Each gradient holds front, middle and tail RGB triples with channels from 0 to 1.
     */
    private static final TrailGradient CYAN_TRAIL = new TrailGradient(
            0.5255F, 1.0F, 1.0F,
            0.1922F, 0.6078F, 0.8745F,
            0.0314F, 0.2039F, 0.4627F
    );
    private static final TrailGradient FINALE_OUTER_TRAIL = new TrailGradient(
            0.2706F, 0.8039F, 1.0F,
            0.0706F, 0.3255F, 0.8667F,
            0.0157F, 0.0784F, 0.4000F
    );
    private static final TrailGradient FINALE_INNER_TRAIL = new TrailGradient(
            0.9412F, 1.0F, 1.0F,
            0.5255F, 0.9412F, 1.0F,
            0.1922F, 0.6078F, 0.8745F
    );
    // Recent positions per slash entity, pruned once they stop being rendered.
    private static final Map<UUID, TrailSet> TRAILS = new HashMap<>();

    public YingxiaoSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(YingxiaoSlashEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Vec3 direction = entity.direction();
        if (entity.isAmiyaStrike() && !entity.isAmiyaCombo()) {
            renderBladeModel(entity, direction, partialTick, poseStack, bufferSource);
        } else {
            // Blade index 0 with a zero offset, so this path only ever fills a TrailSet's first
            // history.
            renderTrail(entity, 0, Vec3.f_82478_, direction, slashOpacity(entity, partialTick), partialTick, poseStack, bufferSource);
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    private static void renderBladeModel(YingxiaoSlashEntity entity, Vec3 direction, float partialTick, PoseStack stack, MultiBufferSource buffers) {
        // The horizontal length lets pitch come from the vertical component alone; a straight-up
        // direction gives horizontal 0 and the steepest pitch.
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, horizontal) * 57.2957763671875D);
        float appear = stagedOpacity(entity, partialTick);
        // Returning before the pose is touched means there is nothing to undo for an invisible
        // blade.
        if (appear <= 0.0F) return;
        stack.m_85836_();
        stack.m_85837_(0.0D, 0.72D, 0.0D);
        stack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        stack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        float bladeScale = entity.isAmiyaStrike() ? 2.0F : 1.45F;
        stack.m_85841_(bladeScale, bladeScale, bladeScale);
        ItemStack blade = new ItemStack(ModItems.YINGXIAO.get());
        // The fade value travels with the stack under the "YingxiaoSlashOpacity" key, since the
        // item renderer is given only the stack and no entity opacity.
        blade.m_41784_().m_128350_("YingxiaoSlashOpacity", appear);
        Minecraft.m_91087_().m_91291_().m_269128_(blade, ItemDisplayContext.NONE, 15728880, OverlayTexture.f_118083_, stack, buffers, entity.m_9236_(), entity.m_19879_());
        stack.m_85849_();
    }

    private void renderTrail(YingxiaoSlashEntity entity, int bladeIndex, Vec3 offset, Vec3 direction, float opacity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        Camera camera = this.f_114476_.f_114358_;
        // The ribbon's sideways vector is built from the camera's look vector, so without a camera
        // there is nothing to orient it by.
        if (camera == null) return;

        // Game time, not frame time: it stops a TrailHistory from recording twice in one tick and
        // drives pruning.
        long now = entity.m_9236_().m_46467_();
        TrailSet trails = TRAILS.computeIfAbsent(entity.m_20148_(), id -> new TrailSet());
        TrailHistory history = trails.history(bladeIndex);
        history.record(now, entity.m_20182_().m_82549_(offset));
        trails.lastSeenTick = now;
        // Runs when now is a multiple of 64 and drops sets not seen in the last 80 ticks; at now =
        // 640, entries last seen before 560 are removed.
        if ((now & 63L) == 0L) TRAILS.entrySet().removeIf(entry -> entry.getValue().lastSeenTick < now - 80L);

        List<Vec3> points = history.points(entity, partialTick, offset, direction, TRAIL_ATTACH_OFFSET);
        if (points.size() < 2) return;
        // Back out the lift, attach offset and blade offset so points are relative to the render origin.
        Vec3 head = points.get(0).m_82520_(0.0D, -0.80D, 0.0D).m_82546_(direction.m_82490_(TRAIL_ATTACH_OFFSET)).m_82546_(offset);
        // Copied into a Vec3 because renderRibbon builds its side vectors by crossing each segment
        // with this look vector.
        Vec3 cameraLook = new Vec3(camera.m_253058_().x(), camera.m_253058_().y(), camera.m_253058_().z());
        // One consumer receives every pass; the final hit appends the widest, faintest band first,
        // then narrower ones on top.
        VertexConsumer ribbon = bufferSource.m_6299_(RenderType.m_269166_());
        float trailOpacity = opacity * TRAIL_OPACITY;
        if (entity.isFinalHit()) {
            // Head half-widths are 0.24 times 1.85, 1.15 and 0.34, i.e. about 0.444, 0.276 and
            // 0.082, with alpha factors of 0.48, 1.0 and 0.90.
            renderRibbon(ribbon, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), points, head, cameraLook, trailOpacity * 0.48F, FINALE_OUTER_TRAIL, 0.0F, 1.85F);
            renderRibbon(ribbon, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), points, head, cameraLook, trailOpacity, CYAN_TRAIL, 0.0F, 1.15F);
            renderRibbon(ribbon, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), points, head, cameraLook, trailOpacity * 0.90F, FINALE_INNER_TRAIL, 0.0F, 0.34F);
        } else {
            renderRibbon(ribbon, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), points, head, cameraLook, trailOpacity, CYAN_TRAIL, 0.0F, 1.0F);
        }
    }

    private static float slashOpacity(YingxiaoSlashEntity entity, float partialTick) {
        // Staged slashes show a faint trail at 0.42 of the staged fade-in.
        if (entity.isStaged()) return stagedOpacity(entity, partialTick) * 0.42F;
        float age = entity.f_19797_ - entity.launchDelay() + partialTick;
        float lifetime = entity.flightLifetimeTicks();
        // Example with lifetime 20: age 0.625 gives fadeIn 0.5, and age 19 gives fadeOut 1 / 1.75
        // ≈ 0.571; before launch the age is negative, so fadeIn clamps to 0.
        float fadeIn = Mth.m_14036_(age / 1.25F, 0.0F, 1.0F);
        float fadeOut = Mth.m_14036_((lifetime - age) / 1.75F, 0.0F, 1.0F);
        return fadeIn * fadeOut;
    }

    private static float stagedOpacity(YingxiaoSlashEntity entity, float partialTick) {
        if (!entity.isStaged()) {
            float flightAge = entity.f_19797_ - entity.launchDelay() + partialTick;
            float lifetime = entity.flightLifetimeTicks();
            // Outside staging only the fade-out applies, over 1.25 ticks: lifetime 20 and flight
            // age 19.5 give 0.4.
            return Mth.m_14036_((lifetime - flightAge) / 1.25F, 0.0F, 1.0F);
        }
        // While staged, fade in over the first eight ticks.
        return Mth.m_14036_((entity.f_19797_ + partialTick) / 8.0F, 0.0F, 1.0F);
    }

    private static void renderRibbon(VertexConsumer consumer, org.joml.Matrix4f pose, org.joml.Matrix3f normal, List<Vec3> points, Vec3 head, Vec3 cameraLook, float opacity, TrailGradient gradient, float lateralOffset, float widthScale) {
        // 19 points make 18 segments, each one quad of four vertices.
        int segmentCount = points.size() - 1;
        Vec3 previousSide = Vec3.f_82478_;
        for (int index = 0; index < segmentCount; index++) {
            // Subtracting head makes the vertices relative to the render origin the pose matrix
            // expects.
            Vec3 start = points.get(index).m_82546_(head);
            Vec3 end = points.get(index + 1).m_82546_(head);
            Vec3 direction = end.m_82546_(start);
            // Segments shorter than 0.001 (squared length below 1e-6) are skipped, since
            // normalizing them would give no usable direction.
            if (direction.m_82556_() < 1.0E-6D) continue;
            direction = direction.m_82541_();
            // Crossing with the camera look gives a side vector perpendicular to both, so the
            // ribbon faces the viewer; a segment parallel to the view falls back to world up, and
            // one that is also vertical is skipped.
            Vec3 side = direction.m_82537_(cameraLook);
            if (side.m_82556_() < 1.0E-6D) side = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
            if (side.m_82556_() < 1.0E-6D) continue;
            side = side.m_82541_();
            // previousSide holds its initial constant until the first side is kept, and that
            // identity check marks the first segment; after it, a side pointing away from the
            // previous one is flipped so neighbouring quads don't twist across the ribbon.
            if (previousSide != Vec3.f_82478_ && previousSide.m_82526_(side) < 0.0D) side = side.m_82490_(-1.0D);
            previousSide = side;

            // t runs from 0 at the head to 1 at the tail and drives both the width taper and the
            // colour lookup.
            float startT = (float) index / segmentCount;
            float endT = (float) (index + 1) / segmentCount;
            Vec3 startCenter = start.m_82549_(side.m_82490_(lateralOffset));
            Vec3 endCenter = end.m_82549_(side.m_82490_(lateralOffset));
            Vec3 startOffset = side.m_82490_(TRAIL_HALF_WIDTH * widthScale * trailWidth(startT));
            Vec3 endOffset = side.m_82490_(TRAIL_HALF_WIDTH * widthScale * trailWidth(endT));
            float startAlpha = opacity;
            float endAlpha = opacity;
            // Start-left, start-right, end-right, end-left: the four vertices wind once around the
            // quad.
            addRibbonVertex(consumer, pose, normal, startCenter.m_82546_(startOffset), 0.0F, startT, startAlpha, gradient);
            addRibbonVertex(consumer, pose, normal, startCenter.m_82549_(startOffset), 1.0F, startT, startAlpha, gradient);
            addRibbonVertex(consumer, pose, normal, endCenter.m_82549_(endOffset), 1.0F, endT, endAlpha, gradient);
            addRibbonVertex(consumer, pose, normal, endCenter.m_82546_(endOffset), 0.0F, endT, endAlpha, gradient);
        }
    }

    private static float trailWidth(float progress) {
        // The head keeps full width and the tail tapers to a point: progress 0 gives 1, 0.5 gives
        // 0.5^0.72 ≈ 0.607, and 1 gives 0.
        return (float) Math.pow(1.0F - Mth.m_14036_(progress, 0.0F, 1.0F), 0.72F);
    }

    private static void addRibbonVertex(VertexConsumer consumer, org.joml.Matrix4f pose, org.joml.Matrix3f normal, Vec3 position, float u, float v, float alpha, TrailGradient gradient) {
        // Colour follows v, the position along the trail; u plays no part here.
        float red = trailColor(v, gradient.frontRed, gradient.middleRed, gradient.tailRed);
        float green = trailColor(v, gradient.frontGreen, gradient.middleGreen, gradient.tailGreen);
        float blue = trailColor(v, gradient.frontBlue, gradient.middleBlue, gradient.tailBlue);
        // Channels are scaled to 0–255 and rounded; an alpha of 0.65 becomes 166.
        consumer.m_252986_(pose, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_6122_(Math.round(red * 255.0F), Math.round(green * 255.0F), Math.round(blue * 255.0F), Math.round(alpha * 255.0F))
                .m_5752_();
    }

    private static float trailColor(float progress, float front, float middle, float tail) {
        // Two linear blends, each half rescaled to 0–1: progress 0.25 lies halfway from front to
        // middle, and 0.75 lies halfway from middle to tail.
        return progress <= 0.5F
                ? Mth.m_14179_(progress * 2.0F, front, middle)
                : Mth.m_14179_((progress - 0.5F) * 2.0F, middle, tail);
    }

    @Override
    public ResourceLocation m_5478_(YingxiaoSlashEntity entity) {
        // Only the ribbon's vertex colours give the slash its look, so a plain white texture is
        // returned for every entity.
        return WHITE_TEXTURE;
    }

    private record TrailGradient(
            float frontRed, float frontGreen, float frontBlue,
            float middleRed, float middleGreen, float middleBlue,
            float tailRed, float tailGreen, float tailBlue
    ) {
    }

    /**
     * Holds up to two blade histories; index 0 selects first, and any other index selects second.
     */
    private static final class TrailSet {
        private final TrailHistory first = new TrailHistory();
        private final TrailHistory second = new TrailHistory();
        private long lastSeenTick = Long.MIN_VALUE;

        TrailHistory history(int bladeIndex) {
            return bladeIndex == 0 ? this.first : this.second;
        }
    }

    private static final class TrailHistory {
        private final Deque<Vec3> samples = new ArrayDeque<>();
        /**
         * Starting at Long.MIN_VALUE lets the first record call through, whatever the tick.
         */
        private long recordedTick = Long.MIN_VALUE;

        void record(long tick, Vec3 position) {
            // Several frames can fall within one tick, and only the first of them adds a sample.
            if (this.recordedTick == tick) return;
            this.recordedTick = tick;
            // Newest sample goes to the front, and the oldest are dropped past 18.
            this.samples.addFirst(position);
            while (this.samples.size() > TRAIL_POINTS) this.samples.removeLast();
        }

        List<Vec3> points(YingxiaoSlashEntity entity, float partialTick, Vec3 offset, Vec3 direction, float attachOffset) {
            // Using the position smoothed by partialTick keeps the ribbon head in step with the
            // entity between ticks.
            Vec3 interpolated = new Vec3(
                    Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                    Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                    Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())
            ).m_82549_(offset);
            // Lifted by 0.80 and shifted by attachOffset along the direction; renderTrail reverses
            // exactly these steps when it computes its head.
            Vec3 head = interpolated.m_82520_(0.0D, 0.80D, 0.0D).m_82549_(direction.m_82490_(attachOffset));
            List<Vec3> points = new ArrayList<>(TRAIL_POINTS + 1);
            points.add(head);
            // The points trail straight back from the head; index 18 ends 5.0 behind it.
            for (int index = 1; index <= TRAIL_POINTS; index++) points.add(head.m_82546_(direction.m_82490_(TRAIL_LENGTH * index / TRAIL_POINTS)));
            return points;
        }
    }
}
