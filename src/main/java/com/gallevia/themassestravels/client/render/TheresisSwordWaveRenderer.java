/*
 * Draws the sword-wave entity through GeckoLib's GeoEntityRenderer, with the nested model giving
 * fixed geometry, texture and animation locations. The overridden entity render call wraps the
 * parent draw in a (0, 2, 0) offset and a uniform VISUAL_SCALE, and passes a constant light value
 * in place of the incoming one. The parent consults getRenderType and getRenderColor during that
 * single super call, so the red tint with alpha 190 is applied to the whole model.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.theresis.common.entity.TheresisSwordWaveEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class TheresisSwordWaveRenderer extends GeoEntityRenderer<TheresisSwordWaveEntity> {
    /**
     * Applied equally on all three axes, so the wave grows by 40 percent without being stretched.
     */
    private static final float VISUAL_SCALE = 1.4F;

    public TheresisSwordWaveRenderer(EntityRendererProvider.Context context) {
        super(context, new SwordWaveModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(TheresisSwordWaveEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The opening and closing poseStack calls bracket the offset and scale so they reach only
        // this entity's draw; without the closing call the transform would carry into whatever is
        // rendered next.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 2.0D, 0.0D);
        poseStack.m_85841_(VISUAL_SCALE, VISUAL_SCALE, VISUAL_SCALE);
        // The packedLight argument is ignored, so the wave's brightness does not depend on the
        // light level where it is.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 15728880);
        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(TheresisSwordWaveEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public Color getRenderColor(TheresisSwordWaveEntity animatable, float partialTick, int packedLight) {
        // Alpha 190 out of 255 is about 0.75 opacity, on top of the strong red cast from green 72
        // and blue 88.
        return Color.ofRGBA(255, 72, 88, 190);
    }

    /**
     * Every wave instance gets the same three resource paths; the animatable argument is not
     * consulted.
     */
    private static final class SwordWaveModel extends GeoModel<TheresisSwordWaveEntity> {
        @Override
        public ResourceLocation getModelResource(TheresisSwordWaveEntity animatable) {
            return TheMassesTravelsMod.id("geo/theresis_sword_wave.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(TheresisSwordWaveEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/theresis_sword_wave.png");
        }

        @Override
        public ResourceLocation getAnimationResource(TheresisSwordWaveEntity animatable) {
            return TheMassesTravelsMod.id("animations/theresis_sword_wave.animation.json");
        }
    }
}
