/*
 * Draws the greatswordsman as a GeckoLib animated model scaled by MODEL_SCALE, with its resources
 * supplied by a nested model class. The overridden render call wraps the parent's drawing so the
 * enlargement is undone afterwards and does not leak into later rendering, and the render type
 * comes from the texture passed in.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazGreatswordsmanEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SarkazGreatswordsmanRenderer extends GeoEntityRenderer<SarkazGreatswordsmanEntity> {
    /**
     * Applied equally on every axis, so proportions are kept; a part 1 unit wide is drawn 1.35
     * wide.
     */
    private static final float MODEL_SCALE = 1.35f;

    public SarkazGreatswordsmanRenderer(EntityRendererProvider.Context context) {
        super(context, new SarkazGreatswordsmanModel());
        this.f_114477_ = 0.8f;
    }

    @Override
    public void m_7392_(SarkazGreatswordsmanEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Scaling must precede the parent render call so the whole animated model, not just part
        // of it, is enlarged.
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(SarkazGreatswordsmanEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // The choice of render type depends only on the texture; the animatable and partialTick
        // are ignored.
        return RenderType.m_110458_(texture);
    }

    /**
     * Fixed resource paths for every greatswordsman; the animatable is not consulted.
     */
    private static final class SarkazGreatswordsmanModel extends GeoModel<SarkazGreatswordsmanEntity> {
        @Override
        public ResourceLocation getModelResource(SarkazGreatswordsmanEntity animatable) {
            return TheMassesTravelsMod.id("geo/sarkaz_greatswordsman.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(SarkazGreatswordsmanEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/sarkaz_greatswordsman.png");
        }

        @Override
        public ResourceLocation getAnimationResource(SarkazGreatswordsmanEntity animatable) {
            return TheMassesTravelsMod.id("animations/sarkaz_greatswordsman.animation.json");
        }
    }
}
