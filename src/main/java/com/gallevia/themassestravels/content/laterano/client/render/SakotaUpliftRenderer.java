/*
 * Renders SakotaUpliftEntity with GeckoLib, using SakotaUpliftGeoModel plus the halo layer, and
 * ties the model's opacity to the entity's visual alpha. getRenderColor builds a white color whose
 * alpha comes from the visual alpha. actuallyRender multiplies the alpha it receives by the visual
 * alpha before handing off to GeckoLib. Each frame, a fixed rotation and a 1.33x scale are pushed
 * before GeckoLib's own scaling, and the death rotation is zeroed.
 */
package com.gallevia.themassestravels.content.laterano.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.content.laterano.client.model.SakotaUpliftGeoModel;
import com.gallevia.themassestravels.content.laterano.common.entity.SakotaUpliftEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SakotaUpliftRenderer extends GeoEntityRenderer<SakotaUpliftEntity> {
    public SakotaUpliftRenderer(EntityRendererProvider.Context context) {
        super(context, new SakotaUpliftGeoModel());
        this.f_114477_ = 0.63F;
        // The layer receives this renderer so it can reach renderCubesOfBone through getRenderer()
        // when drawing the halo.
        addRenderLayer(new SakotaUpliftHaloEmissiveLayer(this));
    }

    @Override
    public void scaleModelForRender(
            float widthScale,
            float heightScale,
            PoseStack poseStack,
            SakotaUpliftEntity animatable,
            BakedGeoModel model,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay) {
        // Fixed heading correction: turn the model -90 degrees around the Y axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));

        // Render the model at 1.33x size.
        poseStack.m_85841_(1.33F, 1.33F, 1.33F);
        // The rotation and the 1.33x scale go onto the pose before the superclass call, so they
        // compose with GeckoLib's width and height scale rather than replace it. A widthScale of 1
        // still yields 1.33 overall.
        super.scaleModelForRender(widthScale, heightScale, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
    }

    @Override
    public void actuallyRender(
            PoseStack poseStack,
            SakotaUpliftEntity animatable,
            BakedGeoModel model,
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
            float alpha) {
        // Only alpha is altered; the color channels pass through unchanged. For example, an
        // incoming alpha of 1.0 with visual alpha 0.4 reaches the superclass as 0.4.
        super.actuallyRender(
                poseStack,
                animatable,
                model,
                renderType,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha * animatable.getVisualAlpha());
    }

    @Override
    public RenderType getRenderType(SakotaUpliftEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Built only from the texture GeckoLib resolved from the model; the buffer source and
        // partial tick are not consulted.
        return RenderType.m_110473_(texture);
    }

    @Override
    public Color getRenderColor(SakotaUpliftEntity animatable, float partialTick, int packedLight) {
        // Visual alpha is scaled to a 0 to 255 channel with rounding, so 0.5 gives
        // Math.round(127.5) = 128 and 1.0 gives 255.
        return Color.ofRGBA(255, 255, 255, Math.round(animatable.getVisualAlpha() * 255.0F));
    }

    @Override
    protected float getDeathMaxRotation(SakotaUpliftEntity animatable) {
        // A zero maximum means the superclass's death handling applies no rotation, so the dying
        // entity keeps its pose orientation.
        return 0.0F;
    }
}
