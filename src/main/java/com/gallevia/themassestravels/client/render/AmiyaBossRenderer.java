/*
 * Draws the Amiya boss through GeckoLib, fading the whole body by an alpha the entity reports and
 * drawing the bones H_ms and H1_ms as a fainter, separate layer. getRenderColor puts that alpha
 * into the vertex color. getRenderType switches render type once the alpha falls under 0.999.
 * renderRecursively moves the two named bones into their own buffer, and m_7392_ skips all of this
 * while the entity reports that it is hidden.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;

import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AmiyaBossRenderer extends GeoEntityRenderer<AmiyaBossEntity> {

    /**
     * Matched exactly against GeoBone.getName(), so the match is case-sensitive and every other
     * bone keeps the normal path.
     */
    private static final Set<String> TRANSLUCENT_BONES = Set.of("H_ms", "H1_ms");
    /**
     * Multiplies the incoming alpha: full alpha 1.0 becomes 0.48 on these bones, and a body
     * already faded to 0.5 gives 0.24.
     */
    private static final float TRANSLUCENT_ALPHA = 0.48F;

    public AmiyaBossRenderer(EntityRendererProvider.Context context) {
        super(context, new AmiyaBossModel());
        f_114477_ = 0.87F;
    }

    @Override
    public void m_7392_(AmiyaBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Returns before any pose call or base call, so nothing of the boss is drawn that frame.
        if (entity.isRendererHidden()) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(AmiyaBossEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // For example, alpha 0.5 picks m_110473_, while 1.0 or any value from 0.999 up picks
        // m_110458_.
        return animatable.getRenderAlpha() < 0.999F ? RenderType.m_110473_(texture) : RenderType.m_110458_(texture);
    }

    @Override
    public Color getRenderColor(AmiyaBossEntity animatable, float partialTick, int packedLight) {
        // Alpha 0.5 gives Math.round(127.5) = 128; the color channels stay at 255, so only
        // transparency changes.
        return Color.ofRGBA(255, 255, 255, Math.round(animatable.getRenderAlpha() * 255.0F));
    }

    @Override
    protected float getDeathMaxRotation(AmiyaBossEntity animatable) {
        // Returning 0 removes the tilt GeoEntityRenderer applies while the entity is dying.
        return 0.0F;
    }

    @Override
    public void renderRecursively(
        PoseStack poseStack,
        AmiyaBossEntity animatable,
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
        // The base recursion passes the chosen type, buffer and alpha on to child bones, so
        // anything parented under these bones is drawn the same faint way.
        if (TRANSLUCENT_BONES.contains(bone.getName())) {
            ResourceLocation texture = m_5478_(animatable);
            RenderType translucentType = RenderType.m_110473_(texture);
            // A separate buffer for the m_110473_ type is fetched from bufferSource, because the
            // buffer handed in belongs to the type picked by getRenderType.
            VertexConsumer translucentBuffer = bufferSource.m_6299_(translucentType);
            super.renderRecursively(
                poseStack,
                animatable,
                bone,
                translucentType,
                bufferSource,
                translucentBuffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha * TRANSLUCENT_ALPHA
            );
            // Returning here keeps the bone from also being drawn into the normal buffer.
            return;
        }

        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private static final class AmiyaBossModel extends GeoModel<AmiyaBossEntity> {

        @Override
        public ResourceLocation getModelResource(AmiyaBossEntity animatable) {
            return TheMassesTravelsMod.id("geo/amiya.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AmiyaBossEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/amiya.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AmiyaBossEntity animatable) {
            return TheMassesTravelsMod.id("animations/amiya.animation.json");
        }
    }
}
