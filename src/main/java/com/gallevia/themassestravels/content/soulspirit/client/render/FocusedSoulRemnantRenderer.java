/*
 * Renders FocusedSoulRemnantEntity with its GeckoLib model enlarged by MODEL_SCALE, then draws its
 * beam through FocusedSoulBeamRenderer. While the entity is firing, the body turns to the locked
 * yaw. The beam is built from that same yaw, so the model faces the way the beam points.
 */
package com.gallevia.themassestravels.content.soulspirit.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.soulspirit.common.entity.FocusedSoulRemnantEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class FocusedSoulRemnantRenderer extends GeoEntityRenderer<FocusedSoulRemnantEntity> {
    /** 模型渲染缩放 —— 仅影响渲染尺寸 */
    private static final float MODEL_SCALE = 1.35F;

    public FocusedSoulRemnantRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        this.f_114477_ = 0.5F;
    }

    @Override
    protected void applyRotations(FocusedSoulRemnantEntity entity, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick) {
        // Outside FIRING, the normal yaw passed in is used.
        float yaw = entity.getSkillState() == FocusedSoulRemnantEntity.SkillState.FIRING
            ? entity.getLockedYaw()
            : rotationYaw;
        super.applyRotations(entity, poseStack, ageInTicks, yaw, partialTick);
    }

    @Override
    public void m_7392_(FocusedSoulRemnantEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The scale applies only between push and pop, so the beam drawn afterwards keeps its
        // unscaled positions and radii.
        poseStack.m_85836_();
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();

        // Runs after the model with the unscaled pose. It returns without drawing unless the
        // entity is firing and past beam start.
        FocusedSoulBeamRenderer.render(entity, partialTick, poseStack, bufferSource);
    }

    /**
     * Points GeckoLib at the fixed geometry, texture and animation files for this entity under the
     * mod's namespace.
     */
    private static final class Model extends GeoModel<FocusedSoulRemnantEntity> {
        @Override
        public ResourceLocation getModelResource(FocusedSoulRemnantEntity animatable) {
            return TheMassesTravelsMod.id("geo/focused_soul_remnant.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(FocusedSoulRemnantEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/focused_soul_remnant.png");
        }

        @Override
        public ResourceLocation getAnimationResource(FocusedSoulRemnantEntity animatable) {
            return TheMassesTravelsMod.id("animations/focused_soul_remnant.animation.json");
        }
    }
}
