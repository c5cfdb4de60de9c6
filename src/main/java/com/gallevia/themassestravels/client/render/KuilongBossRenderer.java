/*
 * Draws the boss with GeckoLib, taking its model, texture and animation from fixed mod resources
 * and setting f_114477_ to 0.87. The whole model uses the RenderType.m_110458_ type for its
 * texture, except the bone named G_m. For that bone, renderRecursively swaps in a translucent
 * render type, a fresh buffer from the same source and an alpha of 0.48.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.kuilong.common.entity.KuilongBossEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class KuilongBossRenderer extends GeoEntityRenderer<KuilongBossEntity> {
	private static final String TRANSLUCENT_BONE = "G_m";
	private static final float TRANSLUCENT_ALPHA = 0.48F;

	public KuilongBossRenderer(EntityRendererProvider.Context context) {
		super(context, new KuilongBossModel());
		this.f_114477_ = 0.87F;
	}

	@Override
	public void m_7392_(KuilongBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		poseStack.m_85836_();
		poseStack.m_85841_(1.0F, 1.0F, 1.0F);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		poseStack.m_85849_();
	}

	@Override
	public RenderType getRenderType(KuilongBossEntity animatable, ResourceLocation texture,
			MultiBufferSource bufferSource, float partialTick) {
		// This type is built from the texture GeckoLib passes in and applies to every bone except
		// the translucent one.
		return RenderType.m_110458_(texture);
	}

	@Override
	public void renderRecursively(PoseStack poseStack, KuilongBossEntity animatable, GeoBone bone,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
			float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The bone name must match exactly. The incoming buffer belongs to the m_110458_ type, so
		// a separate buffer is taken for the translucent type, and the incoming alpha is replaced
		// by TRANSLUCENT_ALPHA rather than scaled.
		if (TRANSLUCENT_BONE.equals(bone.getName())) {
			ResourceLocation texture = m_5478_(animatable);
			RenderType translucentType = RenderType.m_110473_(texture);
			VertexConsumer translucentBuffer = bufferSource.m_6299_(translucentType);
			super.renderRecursively(poseStack, animatable, bone, translucentType, bufferSource, translucentBuffer,
					isReRender, partialTick, packedLight, packedOverlay, red, green, blue, TRANSLUCENT_ALPHA);
			// Returning here keeps the bone from also being drawn a second time through the
			// default path below.
			return;
		}
		super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick,
				packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Every boss instance gets the same three resources; the entity argument is ignored.
	 */
	private static final class KuilongBossModel extends GeoModel<KuilongBossEntity> {
		@Override
		public ResourceLocation getModelResource(KuilongBossEntity animatable) {
			return TheMassesTravelsMod.id("geo/amiya.geo.json");
		}

		@Override
		public ResourceLocation getTextureResource(KuilongBossEntity animatable) {
			return TheMassesTravelsMod.id("textures/entity/amiya.png");
		}

		@Override
		public ResourceLocation getAnimationResource(KuilongBossEntity animatable) {
			return TheMassesTravelsMod.id("animations/amiya.animation.json");
		}
	}
}
