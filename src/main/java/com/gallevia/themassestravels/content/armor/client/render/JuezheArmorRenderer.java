/*
 * Renders Juezhe armor with GeckoLib's default armor behaviour, supplying only a model that maps
 * every item instance to the same juezhe geo, texture and animation files.
 */
package com.gallevia.themassestravels.content.armor.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.item.JuezheArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class JuezheArmorRenderer extends GeoArmorRenderer<JuezheArmorItem> {
    public JuezheArmorRenderer() {
        super(new JuezheArmorModel());
    }

    /**
     * All three lookups ignore the animatable argument, so every Juezhe piece shares one set of
     * assets. Renaming any of these resource files requires changing the matching path here.
     */
    private static final class JuezheArmorModel extends GeoModel<JuezheArmorItem> {
        @Override
        public ResourceLocation getModelResource(JuezheArmorItem animatable) {
            return TheMassesTravelsMod.id("geo/juezhe.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(JuezheArmorItem animatable) {
            return TheMassesTravelsMod.id("textures/models/armor/juezhe.png");
        }

        @Override
        public ResourceLocation getAnimationResource(JuezheArmorItem animatable) {
            return TheMassesTravelsMod.id("animations/juezhe.animation.json");
        }
    }
}
