/*
 * Draws TheresisSwordItem through GeckoLib, supplying a custom render type and a fixed colour
 * alongside a private model that returns constant resource locations. GeoItemRenderer asks
 * getRenderType for the layer and getRenderColor for the tint when it draws the item.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.theresis.common.item.TheresisSwordItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class TheresisSwordItemRenderer extends GeoItemRenderer<TheresisSwordItem> {
    public TheresisSwordItemRenderer() {
        super(new TheresisSwordModel());
    }

    /**
     * Builds the layer with RenderType.m_110458_ from the texture only; the item, buffer source
     * and tick are ignored.
     */
    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(
            TheresisSwordItem animatable,
            ResourceLocation texture,
            net.minecraft.client.renderer.MultiBufferSource bufferSource,
            float partialTick
    ) {
        return net.minecraft.client.renderer.RenderType.m_110458_(texture);
    }

    /**
     * Returns opaque white on every call. Colour channels of 255 leave the texture colours
     * unscaled, and alpha 255 gives full opacity whatever the light or tick.
     */
    @Override
    public software.bernie.geckolib.core.object.Color getRenderColor(TheresisSwordItem animatable, float partialTick, int packedLight) {
        return software.bernie.geckolib.core.object.Color.ofRGBA(255, 255, 255, 255);
    }

    private static final class TheresisSwordModel extends GeoModel<TheresisSwordItem> {
        @Override
        public ResourceLocation getModelResource(TheresisSwordItem animatable) {
            return TheMassesTravelsMod.id("geo/theresis_sword.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(TheresisSwordItem animatable) {
            return TheMassesTravelsMod.id("textures/item/theresis_sword.png");
        }

        @Override
        public ResourceLocation getAnimationResource(TheresisSwordItem animatable) {
            return TheMassesTravelsMod.id("animations/theresis_sword.animation.json");
        }
    }
}
