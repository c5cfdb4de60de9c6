/*
 * Draws the test Sarkaz as a GeckoLib animated model at its native size, with resources from a
 * nested model class and a render type built from the texture it is given.
 */
package com.gallevia.themassestravels.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.dark.common.entity.TestSarkazEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class TestSarkazRenderer extends GeoEntityRenderer<TestSarkazEntity> {
    public TestSarkazRenderer(EntityRendererProvider.Context context) {
        super(context, new TestSarkazModel());
        this.f_114477_ = 0.55f;
    }

    /**
     * There is no render override here, so no extra scale or offset is applied before this render
     * type is used.
     */
    @Override
    public RenderType getRenderType(TestSarkazEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    /**
     * Each getter ignores its argument, so every instance shares one geometry, texture and
     * animation.
     */
    private static final class TestSarkazModel extends GeoModel<TestSarkazEntity> {
        @Override
        public ResourceLocation getModelResource(TestSarkazEntity animatable) {
            return TheMassesTravelsMod.id("geo/test_sarkaz.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(TestSarkazEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/test_sarkaz.png");
        }

        @Override
        public ResourceLocation getAnimationResource(TestSarkazEntity animatable) {
            return TheMassesTravelsMod.id("animations/test_sarkaz.animation.json");
        }
    }
}
