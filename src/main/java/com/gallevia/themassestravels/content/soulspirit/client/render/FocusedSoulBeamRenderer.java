/*
 * Draws the beam of a firing FocusedSoulRemnantEntity, placed relative to the entity: a warm glow
 * tube, a white core tube inside it, and cross-shaped flares at both ends. render checks the skill
 * state and timing, then derives the endpoints from the beam origin, the locked pitch and yaw, and
 * the beam length. It hands them to renderTube and renderFlare, which both emit quads through
 * writeVert. Every size is scaled by a bloom factor, so the beam widens in over its first few
 * ticks.
 */
package com.gallevia.themassestravels.content.soulspirit.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.content.soulspirit.common.entity.FocusedSoulRemnantEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * 聚魂残影激光柱渲染器 —— 施法中段出现一段激光：
 * <ol>
 *   <li><b>核心</b>：白色实心管柱。</li>
 *   <li><b>光晕</b>：暖金色外层包覆。</li>
 *   <li><b>闪光</b>：起点与终点处沿光束轴的十字闪光叠加。</li>
 * </ol>
 * 各顶点坐标均以实体位置为原点。
 */
public final class FocusedSoulBeamRenderer {
    /** 圆形横截面分段数 */
    private static final int TUBE_SEGMENTS = 8;
    /** 核心渲染遍次 —— 白芯叠加成实心 */
    private static final int CORE_LAYERS = 3;
    /**
     * Number of times each glow quad is written, against three for the core.
     */
    private static final int GLOW_LAYERS = 2;
    /** 核心饱和（接近白）、光晕高亮 */
    private static final float CORE_RADIUS = 0.115F;
    private static final float GLOW_RADIUS = 0.235F;
    private static final float CORE_ALPHA = 0.50F;
    private static final float GLOW_ALPHA = 0.55F;
    /**
     * Ticks after beam start over which bloom rises to full size.
     */
    private static final float BLOOM_TICKS = 6.0F;
    private static final float FLARE_RADIUS = 0.65F;
    private static final float FLARE_ALPHA = 0.45F;

    /** 激光柱终点前缩进量 */
    private static final float END_MARGIN = 0.05F;

    /** 暖金外光晕色 */
    private static final float COLOR_R = 0.937F;
    private static final float COLOR_G = 0.686F;
    private static final float COLOR_B = 0.416F;

    private FocusedSoulBeamRenderer() {
    }

    /**
     * 在施法中段渲染激光柱。非激光状态或未到激光启动时间时不渲染。
     */
    public static void render(FocusedSoulRemnantEntity entity, float partialTick,
                              PoseStack poseStack, MultiBufferSource bufferSource) {
        if (entity.getSkillState() != FocusedSoulRemnantEntity.SkillState.FIRING) {
            return;
        }
        int firingTicks = entity.getSyncedStateTicks();
        if (firingTicks < FocusedSoulRemnantEntity.getBeamStartTicks()) {
            return;
        }

        // Elapsed beam time divided by BLOOM_TICKS and kept within 0 to 1. Three ticks in gives
        // 0.5, so the glow radius is 0.1175 and the core 0.0575. While bloom is near zero, the
        // radius check in renderTube skips both tubes.
        float bloom = Mth.m_14036_((firingTicks - FocusedSoulRemnantEntity.getBeamStartTicks() + partialTick) / BLOOM_TICKS, 0.0F, 1.0F);
        Vec3 entityPos = entity.m_20182_();
        Vec3 start = entity.getBeamOrigin();
        Vec3 direction = Vec3.m_82498_(entity.getLockedPitch(), entity.getLockedYaw()).m_82541_();
        // Pulls the end back by END_MARGIN but never below 1: a length of 10 gives 9.95, and a
        // length of 0.5 gives 1.
        double length = Math.max(1.0D, entity.getBeamLength() - END_MARGIN);
        Vec3 end = start.m_82549_(direction.m_82490_(length));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer buffer = bufferSource.m_6299_(SoulBeamRenderTypes.additiveEmissive());

        // The glow is written before the core, both into the same buffer and render type.
        renderTube(buffer, matrix, entityPos, start, end,
            GLOW_RADIUS * bloom, GLOW_LAYERS, GLOW_ALPHA, COLOR_R, COLOR_G, COLOR_B);
        renderTube(buffer, matrix, entityPos, start, end,
            CORE_RADIUS * bloom, CORE_LAYERS, CORE_ALPHA, 1.0F, 1.0F, 1.0F);

        // Flare size varies with the entity's tick count plus partialTick. The start flare below
        // uses 60% of this size and 80% of the alpha.
        float flareScale = FLARE_RADIUS * bloom * (0.85F + 0.15F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.9F));
        renderFlare(buffer, matrix, entityPos, end, direction, flareScale, FLARE_ALPHA);
        renderFlare(buffer, matrix, entityPos, start, direction, flareScale * 0.60F, FLARE_ALPHA * 0.80F);
    }

    private static void renderTube(VertexConsumer buffer, Matrix4f matrix, Vec3 entityPos,
                                   Vec3 start, Vec3 end, float radius, int layers,
                                   float alpha, float r, float g, float b) {
        // Skips a tube too thin to see, which covers the first instant of bloom.
        if (radius <= 0.004F) {
            return;
        }
        Vec3 axis = end.m_82546_(start).m_82541_();
        Vec3 side;
        Vec3 up;
        // Builds two unit directions perpendicular to the beam axis. When the axis is close to
        // vertical, the world up vector is nearly parallel to it, so the X axis seeds the basis
        // instead.
        if (Math.abs(axis.f_82480_) > 0.92D) {
            side = new Vec3(1.0, 0.0, 0.0);
            up = side.m_82537_(axis).m_82541_();
            side = axis.m_82537_(up).m_82541_();
        } else {
            side = axis.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
            up = side.m_82537_(axis).m_82541_();
        }

        // Splits the circle into TUBE_SEGMENTS slices of 2π/8 each. Every slice is one quad
        // running from the start ring to the end ring.
        for (int seg = 0; seg < TUBE_SEGMENTS; seg++) {
            float a0 = (float) (Math.PI * 2.0 * seg / TUBE_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0 * (seg + 1) / TUBE_SEGMENTS);
            Vec3 v0 = start.m_82549_(ringDir(side, up, a0).m_82490_(radius));
            Vec3 v1 = end.m_82549_(ringDir(side, up, a0).m_82490_(radius));
            Vec3 v2 = end.m_82549_(ringDir(side, up, a1).m_82490_(radius));
            Vec3 v3 = start.m_82549_(ringDir(side, up, a1).m_82490_(radius));
            // Writing the same quad several times stacks it in the blended pass, which makes the
            // layer denser.
            for (int lay = 0; lay < layers; lay++) {
                writeVert(buffer, matrix, entityPos, v0, alpha, r, g, b);
                writeVert(buffer, matrix, entityPos, v1, alpha, r, g, b);
                writeVert(buffer, matrix, entityPos, v2, alpha, r, g, b);
                writeVert(buffer, matrix, entityPos, v3, alpha, r, g, b);
            }
        }
    }

    private static void renderFlare(VertexConsumer buffer, Matrix4f matrix, Vec3 entityPos,
                                    Vec3 center, Vec3 axis, float radius, float alpha) {
        if (radius <= 0.004F) {
            return;
        }
        Vec3 side;
        Vec3 up;
        // Same perpendicular basis as in renderTube, built from the beam direction.
        if (Math.abs(axis.f_82480_) > 0.92D) {
            side = new Vec3(1.0, 0.0, 0.0);
            up = side.m_82537_(axis).m_82541_();
            side = axis.m_82537_(up).m_82541_();
        } else {
            side = axis.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
            up = side.m_82537_(axis).m_82541_();
        }

        // Two square quads lie across the beam, the second turned 45 degrees in the same plane, so
        // together they form an eight-pointed cross. Each square spans radius on either side of
        // the center along pA and pB.
        for (int plane = 0; plane < 2; plane++) {
            Vec3 pA;
            Vec3 pB;
            if (plane == 0) {
                pA = side;
                pB = up;
            } else {
                pA = side.m_82490_(Math.cos(Math.PI / 4.0)).m_82549_(up.m_82490_(Math.sin(Math.PI / 4.0))).m_82541_();
                pB = up.m_82490_(Math.cos(Math.PI / 4.0)).m_82546_(side.m_82490_(Math.sin(Math.PI / 4.0))).m_82541_();
            }
            Vec3 c0 = center.m_82549_(pA.m_82490_(radius)).m_82549_(pB.m_82490_(radius));
            Vec3 c1 = center.m_82549_(pA.m_82490_(-radius)).m_82549_(pB.m_82490_(radius));
            Vec3 c2 = center.m_82549_(pA.m_82490_(-radius)).m_82549_(pB.m_82490_(-radius));
            Vec3 c3 = center.m_82549_(pA.m_82490_(radius)).m_82549_(pB.m_82490_(-radius));
            // Each flare quad is written three times to brighten it.
            for (int lay = 0; lay < 3; lay++) {
                writeVert(buffer, matrix, entityPos, c0, alpha, COLOR_R, COLOR_G, COLOR_B);
                writeVert(buffer, matrix, entityPos, c1, alpha, COLOR_R, COLOR_G, COLOR_B);
                writeVert(buffer, matrix, entityPos, c2, alpha, COLOR_R, COLOR_G, COLOR_B);
                writeVert(buffer, matrix, entityPos, c3, alpha, COLOR_R, COLOR_G, COLOR_B);
            }
        }
    }

    /**
     * Gives a unit point on the ring at the given angle, since side and up are unit length and
     * perpendicular.
     */
    private static Vec3 ringDir(Vec3 side, Vec3 up, float angle) {
        return side.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));
    }

    private static void writeVert(VertexConsumer buffer, Matrix4f matrix, Vec3 entityPos,
                                  Vec3 worldPos, float alpha, float r, float g, float b) {
        // Positions are made relative to the entity because the pose matrix handed to render sits
        // at the entity's origin.
        float px = (float) (worldPos.f_82479_ - entityPos.f_82479_);
        float py = (float) (worldPos.f_82480_ - entityPos.f_82480_);
        float pz = (float) (worldPos.f_82481_ - entityPos.f_82481_);
        // Every vertex uses the same UV, overlay, light and normal, so only position, color and
        // alpha vary between vertices.
        buffer.m_252986_(matrix, px, py, pz)
            .m_85950_(r, g, b, alpha)
            .m_7421_(0.5F, 0.5F)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(15728880)
            .m_5601_(0.0F, 1.0F, 0.0F)
            .m_5752_();
    }
}
