/*
 * Draws YingxiaoItem through GeckoLib and fades it by a per-stack value. getRenderColor reads a
 * float stored under YingxiaoSlashOpacity on the stack being rendered and turns it into the alpha
 * of a white tint. getRenderType swaps in the layer from RenderType.m_110473_, and the private
 * model supplies fixed geometry, texture and animation locations.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.YingxiaoItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class YingxiaoItemRenderer extends GeoItemRenderer<YingxiaoItem> {
    public YingxiaoItemRenderer() {
        super(new YingxiaoModel());
    }

    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(
            YingxiaoItem animatable,
            ResourceLocation texture,
            net.minecraft.client.renderer.MultiBufferSource bufferSource,
            float partialTick
    ) {
        return net.minecraft.client.renderer.RenderType.m_110473_(texture);
    }

    /**
     * Reads from currentItemStack, the stack field GeoItemRenderer holds for the current draw, so
     * two stacks with different stored values fade differently; with no stack the item stays
     * opaque.
     */
    @Override
    public software.bernie.geckolib.core.object.Color getRenderColor(YingxiaoItem animatable, float partialTick, int packedLight) {
        float opacity = currentItemStack == null
                ? 1.0F
                : currentItemStack.m_41784_().m_128457_("YingxiaoSlashOpacity");
        // A missing or non-positive opacity tag renders fully opaque
        if (opacity <= 0.0F) {
            opacity = 1.0F;
        }
        // Scales opacity to a 0–255 alpha. For example, 0.5 gives Math.round(127.5) = 128, while a
        // missing tag, already turned into 1.0 above, gives 255.
        return software.bernie.geckolib.core.object.Color.ofRGBA(255, 255, 255, Math.round(opacity * 255.0F));
    }

    private static final class YingxiaoModel extends GeoModel<YingxiaoItem> {
        @Override
        public ResourceLocation getModelResource(YingxiaoItem animatable) {
            return TheMassesTravelsMod.id("geo/yingxiao.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(YingxiaoItem animatable) {
            return TheMassesTravelsMod.id("textures/item/yingxiao.png");
        }

        @Override
        public ResourceLocation getAnimationResource(YingxiaoItem animatable) {
            return TheMassesTravelsMod.id("animations/yingxiao.animation.json");
        }
    }
}
