/*
 * Draws MercenaryCrossbowItem through GeckoLib. The constructor hands a private model to
 * GeoItemRenderer, which calls the model's three getters to locate the geometry, texture and
 * animation files under the mod's namespace. Each getter ignores the item argument and returns the
 * same fixed location.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.MercenaryCrossbowItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class MercenaryCrossbowItemRenderer extends GeoItemRenderer<MercenaryCrossbowItem> {
    public MercenaryCrossbowItemRenderer() {
        super(new MercenaryCrossbowModel());
    }

    private static final class MercenaryCrossbowModel extends GeoModel<MercenaryCrossbowItem> {
        @Override
        public ResourceLocation getModelResource(MercenaryCrossbowItem animatable) {
            return TheMassesTravelsMod.id("geo/mercenary_crossbow.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(MercenaryCrossbowItem animatable) {
            return TheMassesTravelsMod.id("textures/item/mercenary_crossbow.png");
        }

        @Override
        public ResourceLocation getAnimationResource(MercenaryCrossbowItem animatable) {
            // Points at the greatsword's animation file, so this item and the greatsword read one
            // shared animation definition.
            return TheMassesTravelsMod.id("animations/mercenary_greatsword.animation.json");
        }
    }
}
