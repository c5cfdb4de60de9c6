/*
 * Base GeckoLib block renderer that subclasses customise through three hooks: a glow texture, a
 * scale and a scale pivot. The render override wraps the normal pass in a scale about the pivot. A
 * layer added in the constructor then redraws the same baked model with the glow texture at full
 * brightness. With the defaults (no glow texture and a scale of 1) the output matches a plain
 * GeoBlockRenderer.
 */
package com.gallevia.themassestravels.content.originium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * GeckoLib block renderer that scales the model about a pivot and draws a second, full-bright
 * pass of the model with the glow texture.
 */
public abstract class GlowBoneGeoBlockRenderer<T extends BlockEntity & GeoAnimatable> extends GeoBlockRenderer<T> {
    /**
     * Packed light passed to the glow pass in place of the block's own light.
     */
    private static final int FULL_BRIGHT = 15728880;

    protected GlowBoneGeoBlockRenderer(GeoModel<T> model) {
        super(model);
        addRenderLayer(new GeoRenderLayer<T>(this) {
            @Override
            public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                    MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
                ResourceLocation glowTexture = getGlowTextureResource();
                // A null texture, which is the default, skips the glow pass entirely.
                if (glowTexture == null) {
                    return;
                }
                RenderType glowType = RenderType.m_110488_(glowTexture);
                // The pass keeps white, opaque colour and the original overlay, so only the
                // texture and the light differ from the base pass.
                getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowType, bufferSource.m_6299_(glowType),
                        partialTick, FULL_BRIGHT, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        });
    }

    protected ResourceLocation getGlowTextureResource() {
        return null;
    }

    protected float modelScale() {
        return 1.0F;
    }

    protected float[] modelScalePivot() {
        return new float[]{0.0F, 0.0F, 0.0F};
    }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        float scale = modelScale();
        float[] pivot = modelScalePivot();
        // The sequence is push, move to the pivot, scale, move back, draw, then pop. For example,
        // with pivot (0.5, 0, 0.5) and scale 2 that point stays fixed while the model doubles in
        // size. The pop restores the stack for later renderers.
        poseStack.m_85836_();
        poseStack.m_252880_(pivot[0], pivot[1], pivot[2]);
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(-pivot[0], -pivot[1], -pivot[2]);
        super.m_6922_(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
