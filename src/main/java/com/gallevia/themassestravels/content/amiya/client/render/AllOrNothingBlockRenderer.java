/*
 * Renders the all-or-nothing altar block entity with GeckoLib. A private model class points the
 * geometry, texture and animation lookups at fixed resources under the mod's namespace.
 */
package com.gallevia.themassestravels.content.amiya.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib draws the altar with the same assets as its block item.
 */
public final class AllOrNothingBlockRenderer extends GeoBlockRenderer<AllOrNothingBlockEntity> {
    public AllOrNothingBlockRenderer(BlockEntityRendererProvider.Context context) {
        // Each renderer instance gets its own new model object.
        super(new AllOrNothingBlockModel());
    }

    /**
     * Every lookup ignores the block entity passed in and returns the same path, so all altars
     * share one set of model, texture and animation files.
     */
    private static final class AllOrNothingBlockModel extends GeoModel<AllOrNothingBlockEntity> {
        @Override
        public ResourceLocation getModelResource(AllOrNothingBlockEntity animatable) {
            return TheMassesTravelsMod.id("geo/all_or_nothing.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AllOrNothingBlockEntity animatable) {
            return TheMassesTravelsMod.id("textures/block/all_or_nothing.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AllOrNothingBlockEntity animatable) {
            return TheMassesTravelsMod.id("animations/all_or_nothing.animation.json");
        }
    }
}
