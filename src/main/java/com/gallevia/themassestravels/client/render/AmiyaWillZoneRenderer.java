/*
 * Draws the will zone through GeckoLib with fixed model, texture and animation paths, always on
 * the m_110473_ render type. Its transparency follows the entity's getRenderAlpha(partialTick).
 * renderRecursively swaps each bone's light value for a fixed one before the base class draws it.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaWillZoneEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AmiyaWillZoneRenderer extends GeoEntityRenderer<AmiyaWillZoneEntity> {

    public AmiyaWillZoneRenderer(EntityRendererProvider.Context context) {
        super(context, new WillCellModel());
        f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(AmiyaWillZoneEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The type does not depend on alpha, so even alpha 1.0 is drawn through m_110473_.
        return RenderType.m_110473_(texture);
    }

    @Override
    public Color getRenderColor(AmiyaWillZoneEntity animatable, float partialTick, int packedLight) {
        float alpha = animatable.getRenderAlpha(partialTick);
        // Alpha 0.25 gives Math.round(63.75) = 64 in the alpha channel; the color channels stay at
        // 255.
        return Color.ofRGBA(255, 255, 255, Math.round(alpha * 255.0F));
    }

    /**
     * The incoming packedLight is discarded. The base recursion sends each child bone back through
     * this override, so no bone of the model uses the light passed in.
     */
    @Override
    public void renderRecursively(
        PoseStack poseStack,
        AmiyaWillZoneEntity animatable,
        GeoBone bone,
        RenderType renderType,
        MultiBufferSource bufferSource,
        VertexConsumer buffer,
        boolean isReRender,
        float partialTick,
        int packedLight,
        int packedOverlay,
        float red,
        float green,
        float blue,
        float alpha
    ) {
        // always rendered at full brightness
        super.renderRecursively(
            poseStack,
            animatable,
            bone,
            renderType,
            bufferSource,
            buffer,
            isReRender,
            partialTick,
            15728880,
            packedOverlay,
            red,
            green,
            blue,
            alpha
        );
    }

    /**
     * Every instance gets the same fixed paths under the mod namespace; nothing depends on the
     * entity's state.
     */
    private static final class WillCellModel extends GeoModel<AmiyaWillZoneEntity> {

        @Override
        public ResourceLocation getModelResource(AmiyaWillZoneEntity animatable) {
            return TheMassesTravelsMod.id("geo/amiya_will.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AmiyaWillZoneEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/amiya_will.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AmiyaWillZoneEntity animatable) {
            return TheMassesTravelsMod.id("animations/amiya_will.animation.json");
        }
    }
}
