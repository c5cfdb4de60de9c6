/*
 * Draws RefineTruthBlockEntity through GeckoLib's GeoBlockRenderer, using a nested GeoModel that
 * names the geometry, texture and animation resources built by TheMassesTravelsMod.id. The texture
 * is chosen again on each render call from the block entity's charge, so the look follows charge
 * changes with no extra wiring.
 */
package com.gallevia.themassestravels.content.thought.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public final class RefineTruthBlockRenderer extends GeoBlockRenderer<RefineTruthBlockEntity> {
    /**
     * The provider context goes unused; the renderer needs only its model.
     */
    public RefineTruthBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new RefineTruthBlockModel());
    }

    private static final class RefineTruthBlockModel extends GeoModel<RefineTruthBlockEntity> {
        @Override
        public ResourceLocation getModelResource(RefineTruthBlockEntity animatable) {
            return TheMassesTravelsMod.id("geo/refine_truth.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(RefineTruthBlockEntity animatable) {
            // Any positive charge selects the fire texture, for example 3 gives
            // refine_truth_geo_fire.png, while 0 or less gives refine_truth_geo.png.
            return animatable.getCharge() > 0
                    ? TheMassesTravelsMod.id("textures/block/refine_truth_geo_fire.png")
                    : TheMassesTravelsMod.id("textures/block/refine_truth_geo.png");
        }

        @Override
        public ResourceLocation getAnimationResource(RefineTruthBlockEntity animatable) {
            return TheMassesTravelsMod.id("animations/refine_truth.animation.json");
        }
    }
}
