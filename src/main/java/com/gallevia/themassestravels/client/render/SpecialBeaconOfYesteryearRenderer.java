/*
 * Draws the special beacon as a GeckoLib animated model that fades according to the entity, lifted
 * and enlarged relative to its position. getRenderColor moves the entity's render alpha into the
 * colour's alpha channel, and the nested model picks the render type that lets that alpha take
 * effect.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SpecialBeaconOfYesteryearRenderer
        extends GeoEntityRenderer<SpecialBeaconOfYesteryearEntity> {
    public SpecialBeaconOfYesteryearRenderer(EntityRendererProvider.Context context) {
        super(context, new SpecialBeaconModel());
        this.f_114477_ = 0.0f;
    }

    @Override
    public Color getRenderColor(SpecialBeaconOfYesteryearEntity animatable, float partialTick, int packedLight) {
        // Only alpha varies and RGB stays 255; for alpha 0.5, 127.5 rounds to 128.
        float alpha = animatable.getRenderAlpha(partialTick);
        return Color.ofRGBA(255, 255, 255, Math.round(alpha * 255.0f));
    }

    @Override
    public void m_7392_(SpecialBeaconOfYesteryearEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Lift and enlarge the model.
        poseStack.m_85836_();
        // The lift comes before the scale, so it stays 0.22 in unscaled units instead of being
        // multiplied by 2.6.
        poseStack.m_85837_(0.0, 0.22, 0.0);
        poseStack.m_85841_(2.6f, 2.6f, 2.6f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    private static final class SpecialBeaconModel
            extends GeoModel<SpecialBeaconOfYesteryearEntity> {
        @Override
        public ResourceLocation getModelResource(SpecialBeaconOfYesteryearEntity animatable) {
            return TheMassesTravelsMod
                    .id("geo/beacon_of_yesteryear_special.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(SpecialBeaconOfYesteryearEntity animatable) {
            return TheMassesTravelsMod
                    .id("textures/entity/beacon_of_yesteryear_special.png");
        }

        @Override
        public ResourceLocation getAnimationResource(SpecialBeaconOfYesteryearEntity animatable) {
            // This animation file name lacks the _special part used in the geometry and texture
            // names.
            return TheMassesTravelsMod
                    .id("animations/beacon_of_yesteryear.animation.json");
        }

        @Override
        public RenderType getRenderType(SpecialBeaconOfYesteryearEntity animatable, ResourceLocation texture) {
            // A translucent render type so the entity's alpha blends.
            return RenderType.m_110473_(texture);
        }
    }
}
