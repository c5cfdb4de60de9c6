/*
 * Draws WangxiItem through GeckoLib with a private model whose three getters return fixed
 * locations in the mod's namespace. No render type or colour is overridden, so GeoItemRenderer's
 * defaults apply.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.WangxiItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class WangxiItemRenderer extends GeoItemRenderer<WangxiItem> {
    public WangxiItemRenderer() {
        super(new WangxiModel());
    }

    private static final class WangxiModel extends GeoModel<WangxiItem> {
        @Override
        public ResourceLocation getModelResource(WangxiItem animatable) {
            // This geometry file name differs from the names of the texture and animation files,
            // so renaming resources must keep this path in step separately.
            return TheMassesTravelsMod.id("geo/pepe_weapon.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(WangxiItem animatable) {
            return TheMassesTravelsMod.id("textures/item/wangxi.png");
        }

        @Override
        public ResourceLocation getAnimationResource(WangxiItem animatable) {
            return TheMassesTravelsMod.id("animations/wangxi.animation.json");
        }
    }
}
