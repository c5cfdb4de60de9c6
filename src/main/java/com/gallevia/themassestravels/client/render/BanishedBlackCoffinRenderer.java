/*
 * Draws the coffin entity through GeckoLib at 1.5 times its model size, with fixed model, texture
 * and animation paths. m_7392_ wraps the base call in a uniform 1.5 scale between m_85836_ and
 * m_85849_. applyRotations replaces the yaw it is given with one computed from the entity's own
 * fields.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.entity.BanishedBlackCoffinEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BanishedBlackCoffinRenderer extends GeoEntityRenderer<BanishedBlackCoffinEntity> {
    /**
     * Applied equally on all three axes, so proportions are kept: a model part 2 units long is
     * drawn 3 units long.
     */
    private static final float RENDER_SCALE = 1.5F;

    public BanishedBlackCoffinRenderer(EntityRendererProvider.Context context) {
        super(context, new BanishedBlackCoffinModel());
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BanishedBlackCoffinEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(RENDER_SCALE, RENDER_SCALE, RENDER_SCALE);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected void applyRotations(BanishedBlackCoffinEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Built with Mth.m_14189_ from partialTick, entity.f_19859_ and entity.m_146908_(); the
        // rotationYaw argument from the caller is ignored.
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        super.applyRotations(entity, poseStack, ageInTicks, yaw, partialTick);
    }

    /**
     * Resources are the same for every instance.
     */
    private static final class BanishedBlackCoffinModel extends GeoModel<BanishedBlackCoffinEntity> {
        @Override
        public ResourceLocation getModelResource(BanishedBlackCoffinEntity animatable) {
            return TheMassesTravelsMod.id("geo/banished_black_coffin.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(BanishedBlackCoffinEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/banished_black_coffin.png");
        }

        @Override
        public ResourceLocation getAnimationResource(BanishedBlackCoffinEntity animatable) {
            return TheMassesTravelsMod.id("animations/banished_black_coffin.animation.json");
        }
    }
}
