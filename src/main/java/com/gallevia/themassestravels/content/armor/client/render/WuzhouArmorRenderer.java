/*
 * Renders Wuzhou armor through GeckoLib's default armor renderer. A nested model returns fixed
 * resource paths regardless of which Wuzhou item is being drawn.
 */
package com.gallevia.themassestravels.content.armor.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class WuzhouArmorRenderer extends GeoArmorRenderer<WuzhouArmorItem> {
    public WuzhouArmorRenderer() {
        super(new WuzhouArmorModel());
    }

    /**
     * Every lookup ignores the animatable, so all Wuzhou pieces share one geo file, one texture
     * and one animation file.
     */
    private static final class WuzhouArmorModel extends GeoModel<WuzhouArmorItem> {
        @Override
        public ResourceLocation getModelResource(WuzhouArmorItem animatable) {
            return TheMassesTravelsMod.id("geo/wuzhou.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(WuzhouArmorItem animatable) {
            return TheMassesTravelsMod.id("textures/models/armor/wuzhou.png");
        }

        @Override
        public ResourceLocation getAnimationResource(WuzhouArmorItem animatable) {
            // The animation path is finale_armor.animation.json rather than a wuzhou-named file.
            // This renderer therefore depends on that resource, and renaming or removing it
            // affects Wuzhou armor as well.
            return TheMassesTravelsMod.id("animations/finale_armor.animation.json");
        }
    }
}
