/*
 * Renders the time triumph block entity through GeckoLib. A nested model class maps each block
 * entity to its geometry, texture and animation files in the mod's namespace.
 */
package com.gallevia.themassestravels.content.timetriumph.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.timetriumph.common.block.entity.TimeTriumphBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public final class TimeTriumphBlockRenderer extends GeoBlockRenderer<TimeTriumphBlockEntity> {
    public TimeTriumphBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The context argument is not read. All rendering data comes from the nested Model.
        super(new Model());
    }

    /**
     * Each method ignores the animatable it is given. Every time triumph block therefore shares
     * one model file, one texture and one animation set.
     */
    private static final class Model extends GeoModel<TimeTriumphBlockEntity> {
        @Override
        public ResourceLocation getModelResource(TimeTriumphBlockEntity animatable) {
            // Each path is resolved under the mod's namespace by TheMassesTravelsMod.id. The files
            // must exist at these locations in the assets.
            return TheMassesTravelsMod.id("geo/time_triumph.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(TimeTriumphBlockEntity animatable) {
            return TheMassesTravelsMod.id("textures/block/time_triumph.png");
        }

        @Override
        public ResourceLocation getAnimationResource(TimeTriumphBlockEntity animatable) {
            return TheMassesTravelsMod.id("animations/time_triumph.animation.json");
        }
    }
}
