/*
 * GeckoLib item renderer for the iron hammer that adds nothing beyond its model. The nested Model
 * maps every hammer to the same geo, texture and animation files under the mod namespace, and
 * render type and instance handling are left to GeoItemRenderer's defaults.
 */
package com.gallevia.themassestravels.content.weapon.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.IronHammerItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class IronHammerItemRenderer extends GeoItemRenderer<IronHammerItem> {
    public IronHammerItemRenderer() {
        super(new Model());
    }

    private static final class Model extends GeoModel<IronHammerItem> {
        @Override
        public ResourceLocation getModelResource(IronHammerItem animatable) {
            return TheMassesTravelsMod.id("geo/iron_hammer.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(IronHammerItem animatable) {
            return TheMassesTravelsMod.id("textures/item/iron_hammer.png");
        }

        @Override
        public ResourceLocation getAnimationResource(IronHammerItem animatable) {
            return TheMassesTravelsMod.id("animations/iron_hammer.animation.json");
        }
    }
}
