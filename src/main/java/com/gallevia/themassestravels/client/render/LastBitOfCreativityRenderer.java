/*
 * Draws the entity with GeckoLib from fixed mod resources and sets f_114477_ to 0. Each frame the
 * model is lifted by 0.42 and scaled to 0.72 inside a push and pop pair, so the transform does not
 * leak into later rendering.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class LastBitOfCreativityRenderer extends GeoEntityRenderer<LastBitOfCreativityEntity> {
	public LastBitOfCreativityRenderer(EntityRendererProvider.Context context) {
		super(context, new LastBitOfCreativityModel());
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(LastBitOfCreativityEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		poseStack.m_85836_();
		// The translation comes before the scale, so the 0.42 offset stays in unscaled units while
		// the model shrinks around the lifted origin. For example, a model point 1.0 high ends up
		// at 0.42 + 0.72 = 1.14.
		poseStack.m_85837_(0.0D, 0.42D, 0.0D);
		poseStack.m_85841_(0.72F, 0.72F, 0.72F);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		poseStack.m_85849_();
	}

	/**
	 * The same three resource paths are returned for every instance; the entity argument is not
	 * read.
	 */
	private static final class LastBitOfCreativityModel extends GeoModel<LastBitOfCreativityEntity> {
		@Override
		public ResourceLocation getModelResource(LastBitOfCreativityEntity animatable) {
			return TheMassesTravelsMod.id("geo/last_bit_of_creativity.geo.json");
		}

		@Override
		public ResourceLocation getTextureResource(LastBitOfCreativityEntity animatable) {
			return TheMassesTravelsMod.id("textures/entity/last_bit_of_creativity.png");
		}

		@Override
		public ResourceLocation getAnimationResource(LastBitOfCreativityEntity animatable) {
			return TheMassesTravelsMod.id("animations/last_bit_of_cre.animation.json");
		}
	}
}
