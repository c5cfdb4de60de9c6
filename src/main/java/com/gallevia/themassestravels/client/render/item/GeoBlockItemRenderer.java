/*
 * Renders any GeoBlockItem through GeckoLib with a model that asks the item instance for its
 * geometry, texture and animation locations, so one renderer class can serve every such item even
 * when their paths differ.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.content.common.item.GeoBlockItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class GeoBlockItemRenderer extends GeoItemRenderer<GeoBlockItem> {
    public GeoBlockItemRenderer() {
        super(new Model());
    }

    /**
     * Each lookup is delegated to the animatable passed in, so the resources come from the item
     * being drawn rather than being fixed in this class.
     */
    private static final class Model extends GeoModel<GeoBlockItem> {
        @Override
        public ResourceLocation getModelResource(GeoBlockItem animatable) {
            return animatable.modelResource();
        }

        @Override
        public ResourceLocation getTextureResource(GeoBlockItem animatable) {
            return animatable.textureResource();
        }

        @Override
        public ResourceLocation getAnimationResource(GeoBlockItem animatable) {
            return animatable.animationResource();
        }
    }
}
