/*
 * Renders the Earth Conqueror item through GeckoLib with one fixed model, texture and animation
 * file, each resolved through TheMassesTravelsMod.id. The constructor hands the base renderer its
 * inner model. The overrides pick a render type built from the texture and return opaque white as
 * the render color, so the texture is drawn without a color multiplier.
 */
package com.gallevia.themassestravels.content.theresis.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.theresis.common.item.EarthConquerorItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class EarthConquerorItemRenderer extends GeoItemRenderer<EarthConquerorItem> {
    public EarthConquerorItemRenderer() {
        super(new EarthConquerorModel());
    }

    @Override
    public RenderType getRenderType(EarthConquerorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from RenderType.m_110458_ with the texture the model supplies, in
        // place of the base renderer's own choice.
        return RenderType.m_110458_(texture);
    }

    @Override
    public Color getRenderColor(EarthConquerorItem animatable, float partialTick, int packedLight) {
        // Each channel is 255, including alpha, so nothing is darkened or faded.
        return Color.ofRGBA(255, 255, 255, 255);
    }

    /**
     * Every path ignores the animatable argument, so all Earth Conqueror stacks share the same
     * geometry, texture and animation.
     */
    private static final class EarthConquerorModel extends GeoModel<EarthConquerorItem> {
        @Override
        public ResourceLocation getModelResource(EarthConquerorItem animatable) {
            return TheMassesTravelsMod.id("geo/earth_conqueror.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(EarthConquerorItem animatable) {
            return TheMassesTravelsMod.id("textures/item/earth_conqueror.png");
        }

        @Override
        public ResourceLocation getAnimationResource(EarthConquerorItem animatable) {
            return TheMassesTravelsMod.id("animations/earth_conqueror.animation.json");
        }
    }
}
