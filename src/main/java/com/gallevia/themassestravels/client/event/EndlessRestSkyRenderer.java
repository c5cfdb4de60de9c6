/*
 * Gives the Endless Rest dimension its own look on the client: a pale fog color, fog pulled in to
 * at most 128 blocks, and translucent gradient spheres drawn around the camera after the vanilla
 * sky. currentSkyPalette gates all three event handlers. It returns the Endless Rest palette only
 * while the client level's dimension key matches and null otherwise, so nothing changes in other
 * dimensions. renderVeilDome sets blend and depth state, draws one base sphere and four fainter
 * rotated layers whose rotation follows game time, then restores that state.
 */
package com.gallevia.themassestravels.client.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionKeys;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class EndlessRestSkyRenderer {
    /**
     * Radius of the two outer veil spheres; the inner layers use 92%, 84% and 76% of it.
     */
    private static final float SKY_RADIUS = 104.0F;
    private static final float ENDLESS_REST_FOG_DISTANCE = 128.0F;

    private EndlessRestSkyRenderer() {
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        SkyPalette palette = currentSkyPalette();
        if (palette == null) {
            return;
        }

        event.setRed(palette.fogRed());
        event.setGreen(palette.fogGreen());
        event.setBlue(palette.fogBlue());
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (currentSkyPalette() == null) {
            return;
        }

        // A near plane of 0 starts the fog at the camera, and the far plane only ever shrinks, to
        // 128 or any smaller distance already set.
        event.setNearPlaneDistance(0.0F);
        float fogDistance = Minecraft.m_91087_().f_91073_ != null
                && Minecraft.m_91087_().f_91073_.m_46472_() == EndlessRestDimensionKeys.LEVEL
                ? ENDLESS_REST_FOG_DISTANCE
                : 34.0F;
        event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), fogDistance));
        // Forge applies changed fog distances only when this event is canceled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        SkyPalette palette = currentSkyPalette();
        // At the AFTER_SKY stage the veil covers the vanilla sky, while the world drawn after it
        // covers the veil.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY || palette == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        // The push and pop keep each sphere's rotations out of the rest of the level render.
        poseStack.m_85836_();
        renderVeilDome(poseStack, event.getPartialTick(), palette);
        poseStack.m_85849_();
    }

    private static void renderVeilDome(PoseStack poseStack, float partialTick, SkyPalette palette) {
        // Game time plus partial tick gives smooth motion between ticks; at game time 1000 the
        // value is 450, which turns the first layer to a yaw of 81°.
        float time = (Minecraft.m_91087_().f_91073_.m_46467_() + partialTick) * 0.45F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off because the camera sees the spheres from inside. Depth test and depth
        // writes are off, so the dome draws over the sky and leaves the depth buffer untouched for
        // the world drawn later.
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();

        // The base sphere has full layer alpha and no rotation, so veilAlpha alone sets its
        // opacity, from 0.62 at the poles to 1.0 at the equator.
        renderVeilSphere(poseStack, bufferBuilder, tesselator, SKY_RADIUS, 1.0F, 0.0F, 0.0F, 0.0F, palette);
        // This check matches the palette gate, so here the value is 0.48, and the first layer's
        // alpha becomes 0.34 × 0.48 ≈ 0.163.
        float veilStrength = Minecraft.m_91087_().f_91073_ != null
                && Minecraft.m_91087_().f_91073_.m_46472_() == EndlessRestDimensionKeys.LEVEL
                ? 0.48F
                : 1.0F;
        // Each layer turns on yaw at its own rate and direction, with fixed pitch and roll tilts,
        // so the gradients drift against each other.
        renderVeilSphere(poseStack, bufferBuilder, tesselator, SKY_RADIUS, 0.34F * veilStrength, time * 0.18F, 5.0F, -3.0F, palette);
        renderVeilSphere(poseStack, bufferBuilder, tesselator, SKY_RADIUS * 0.92F, 0.26F * veilStrength, -time * 0.12F, -8.0F, 9.0F, palette);
        renderVeilSphere(poseStack, bufferBuilder, tesselator, SKY_RADIUS * 0.84F, 0.18F * veilStrength, time * 0.09F, 12.0F, 5.0F, palette);
        renderVeilSphere(poseStack, bufferBuilder, tesselator, SKY_RADIUS * 0.76F, 0.1F * veilStrength, -time * 0.05F, -14.0F, -6.0F, palette);

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void renderVeilSphere(PoseStack poseStack,
                                         BufferBuilder bufferBuilder,
                                         Tesselator tesselator,
                                         float radius,
                                         float alpha,
                                         float yaw,
                                         float pitch,
                                         float roll,
                                         SkyPalette palette) {
        poseStack.m_85836_();
        // Angles arrive in degrees and are applied as X = pitch, Y = yaw and Z = roll.
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                (float) Math.toRadians(pitch),
                (float) Math.toRadians(yaw),
                (float) Math.toRadians(roll)));

        // Captured after the rotation, so every vertex is emitted already rotated.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        int latitudeBands = 16;
        int longitudeBands = 28;

        // Latitude runs from the bottom pole (v = 0, theta = −π/2) to the top pole (v = 1); each
        // of the 16 bands is its own triangle strip, submitted at the end of the band.
        for (int lat = 0; lat < latitudeBands; lat++) {
            float v0 = (float) lat / latitudeBands;
            float v1 = (float) (lat + 1) / latitudeBands;
            float theta0 = (float) (-Math.PI / 2.0 + Math.PI * v0);
            float theta1 = (float) (-Math.PI / 2.0 + Math.PI * v1);
            float y0 = (float) Math.sin(theta0);
            float y1 = (float) Math.sin(theta1);
            float r0 = (float) Math.cos(theta0);
            float r1 = (float) Math.cos(theta1);
            float[] color0 = blendVeilColor(v0, palette);
            float[] color1 = blendVeilColor(v1, palette);

            bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
            // The inclusive bound gives 29 columns, so the last column repeats angle 0 and closes
            // the seam.
            for (int lon = 0; lon <= longitudeBands; lon++) {
                float u = (float) lon / longitudeBands;
                float phi = (float) (u * Math.PI * 2.0);
                float cosPhi = (float) Math.cos(phi);
                float sinPhi = (float) Math.sin(phi);

                // Each column emits the upper ring vertex and then the lower one, so successive
                // pairs form the quads of the band.
                bufferBuilder.m_252986_(matrix, radius * r1 * cosPhi, radius * y1, radius * r1 * sinPhi)
                        .m_85950_(color1[0], color1[1], color1[2], alpha * veilAlpha(v1))
                        .m_5752_();
                bufferBuilder.m_252986_(matrix, radius * r0 * cosPhi, radius * y0, radius * r0 * sinPhi)
                        .m_85950_(color0[0], color0[1], color0[2], alpha * veilAlpha(v0))
                        .m_5752_();
            }
            tesselator.m_85914_();
        }

        poseStack.m_85849_();
    }

    private static float[] blendVeilColor(float progress, SkyPalette palette) {
        // Progress 0 to 0.5 blends from the low stop to the mid stop, and 0.5 to 1 from mid to
        // top; 0.25 gives a red halfway from 0.82 to 0.90, which is 0.86.
        if (progress < 0.5F) {
            float local = progress / 0.5F;
            return new float[] {
                    lerp(palette.lowRed(), palette.midRed(), local),
                    lerp(palette.lowGreen(), palette.midGreen(), local),
                    lerp(palette.lowBlue(), palette.midBlue(), local)
            };
        }

        float local = (progress - 0.5F) / 0.5F;
        return new float[] {
                lerp(palette.midRed(), palette.topRed(), local),
                lerp(palette.midGreen(), palette.topGreen(), local),
                lerp(palette.midBlue(), palette.topBlue(), local)
        };
    }

    private static float veilAlpha(float progress) {
        // Opacity peaks at the equator (progress 0.5 gives 1.0) and falls to 0.62 at either pole;
        // progress 0.25 gives 0.81.
        float centerDistance = Math.abs(progress - 0.5F) * 2.0F;
        return 0.62F + ((1.0F - centerDistance) * 0.38F);
    }

    private static float lerp(float start, float end, float delta) {
        return start + ((end - start) * delta);
    }

    private static SkyPalette currentSkyPalette() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return null;
        }

        ResourceKey<Level> dimension = level.m_46472_();
        // Any other dimension, or no level at all, yields null, which makes every handler a no-op.
        if (dimension == EndlessRestDimensionKeys.LEVEL) {
            return SkyPalette.ENDLESS_REST;
        }
        return null;
    }

    /**
     * A fog color plus three gradient stops for the veil spheres (bottom, middle, top), each
     * channel in 0 to 1.
     */
    private record SkyPalette(float fogRed,
                              float fogGreen,
                              float fogBlue,
                              float lowRed,
                              float lowGreen,
                              float lowBlue,
                              float midRed,
                              float midGreen,
                              float midBlue,
                              float topRed,
                              float topGreen,
                              float topBlue) {
        /**
         * A pale near-white scheme: the gradient brightens from bottom to top, and the fog color
         * sits between the middle and top stops.
         */
        private static final SkyPalette ENDLESS_REST = new SkyPalette(
                0.91F, 0.915F, 0.93F,
                0.82F, 0.828F, 0.844F,
                0.90F, 0.907F, 0.922F,
                0.955F, 0.960F, 0.972F
        );
    }
}
