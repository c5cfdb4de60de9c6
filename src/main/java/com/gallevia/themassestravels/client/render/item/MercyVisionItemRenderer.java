/*
 * Draws MercyVisionItem through GeckoLib with fixed geometry, texture and animation locations. It
 * overrides the render type so the texture is drawn with the layer that RenderType.m_110473_
 * builds, not GeckoLib's default.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.MercyVisionItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class MercyVisionItemRenderer extends GeoItemRenderer<MercyVisionItem> {
    public MercyVisionItemRenderer() {
        super(new MercyVisionModel());
    }

    /**
     * The layer depends on the texture alone; bufferSource, partialTick and the item are not
     * consulted, so every frame gets the same type for a given texture.
     */
    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(
            MercyVisionItem animatable,
            ResourceLocation texture,
            net.minecraft.client.renderer.MultiBufferSource bufferSource,
            float partialTick
    ) {
        return net.minecraft.client.renderer.RenderType.m_110473_(texture);
    }

    private static final class MercyVisionModel extends GeoModel<MercyVisionItem> {
        @Override
        public ResourceLocation getModelResource(MercyVisionItem item) {
            return TheMassesTravelsMod.id("geo/cbyj.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(MercyVisionItem item) {
            return TheMassesTravelsMod.id("textures/item/mercy_vision.png");
        }

        @Override
        public ResourceLocation getAnimationResource(MercyVisionItem item) {
            // Returns the same animation file as the Yingxiao renderer's model.
            return TheMassesTravelsMod.id("animations/yingxiao.animation.json");
        }
    }
}
