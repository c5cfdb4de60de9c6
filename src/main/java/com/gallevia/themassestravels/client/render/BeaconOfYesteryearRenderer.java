/*
 * Draws the beacon entity through GeckoLib, translucent on every frame and faded by an alpha the
 * entity reports for each partial tick. m_7392_ applies an offset of 0.22 and a uniform 2.6 scale
 * around the base call, and getRenderColor supplies the alpha. The nested model fixes the resource
 * paths and the m_110473_ render type.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BeaconOfYesteryearRenderer extends GeoEntityRenderer<BeaconOfYesteryearEntity> {
    public BeaconOfYesteryearRenderer(EntityRendererProvider.Context context) {
        super(context, new BeaconOfYesteryearModel());
        f_114477_ = 0.0F;
    }

    @Override
    public Color getRenderColor(BeaconOfYesteryearEntity animatable, float partialTick, int packedLight) {
        // Alpha from the entity, interpolated per frame. 0 gives 0 and 1 gives 255; the model's
        // translucent render type blends it.
        float alpha = animatable.getRenderAlpha(partialTick);
        return Color.ofRGBA(255, 255, 255, Math.round(alpha * 255.0F));
    }

    @Override
    public void m_7392_(BeaconOfYesteryearEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.22D, 0.0D);
        // The value 2.6 goes to all three axes equally, so the model keeps its proportions.
        poseStack.m_85841_(2.6F, 2.6F, 2.6F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Paths are fixed under the mod namespace and do not depend on the entity.
     */
    private static final class BeaconOfYesteryearModel extends GeoModel<BeaconOfYesteryearEntity> {
        @Override
        public ResourceLocation getModelResource(BeaconOfYesteryearEntity animatable) {
            return TheMassesTravelsMod.id("geo/beacon_of_yesteryear.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(BeaconOfYesteryearEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/beacon_of_yesteryear.png");
        }

        @Override
        public ResourceLocation getAnimationResource(BeaconOfYesteryearEntity animatable) {
            return TheMassesTravelsMod.id("animations/beacon_of_yesteryear.animation.json");
        }

        /**
         * GeoEntityRenderer takes its render type from the model, so this sets m_110473_ for every
         * frame whatever the alpha; even at alpha 1.0 the entity still goes through this type.
         */
        @Override
        public RenderType getRenderType(BeaconOfYesteryearEntity animatable, ResourceLocation texture) {
            return RenderType.m_110473_(texture);
        }
    }
}
