/*
 * Draws MercenaryGreatswordItem through GeckoLib using a private model whose getters return fixed
 * mod resource locations for geometry, texture and animations, ignoring the item instance passed
 * in.
 */
package com.gallevia.themassestravels.client.render.item;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.MercenaryGreatswordItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class MercenaryGreatswordItemRenderer extends GeoItemRenderer<MercenaryGreatswordItem> {
    public MercenaryGreatswordItemRenderer() {
        super(new MercenaryGreatswordModel());
    }

    /**
     * Built once per renderer in the constructor, and no getter reads the instance, so every stack
     * of this item renders with the same files.
     */
    private static final class MercenaryGreatswordModel extends GeoModel<MercenaryGreatswordItem> {
        @Override
        public ResourceLocation getModelResource(MercenaryGreatswordItem animatable) {
            return TheMassesTravelsMod.id("geo/mercenary_greatsword.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(MercenaryGreatswordItem animatable) {
            return TheMassesTravelsMod.id("textures/item/mercenary_greatsword.png");
        }

        @Override
        public ResourceLocation getAnimationResource(MercenaryGreatswordItem animatable) {
            // The crossbow renderer's model returns this same animation file.
            return TheMassesTravelsMod.id("animations/mercenary_greatsword.animation.json");
        }
    }
}
