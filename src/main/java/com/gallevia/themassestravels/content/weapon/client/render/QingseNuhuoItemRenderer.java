/*
 * GeckoLib item renderer for Qingse Nuhuo. Its nested Model gives fixed geo, texture and animation
 * paths, and its getInstanceId override gives inventory rendering a separate animation instance
 * from other views.
 */
package com.gallevia.themassestravels.content.weapon.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.QingseNuhuoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class QingseNuhuoItemRenderer extends GeoItemRenderer<QingseNuhuoItem> {
    public QingseNuhuoItemRenderer() {
        super(new Model());
    }

    @Override
    public long getInstanceId(QingseNuhuoItem animatable) {
        // In the GUI context every stack shares the id Long.MIN_VALUE, so all inventory icons use
        // one animation state. In every other context the id comes from the current stack via
        // GeoItem.getId, so each stack keeps its own animation state.
        if (this.renderPerspective == ItemDisplayContext.GUI) {
            return Long.MIN_VALUE;
        }

        return GeoItem.getId(this.currentItemStack);
    }

    private static final class Model extends GeoModel<QingseNuhuoItem> {
        @Override
        public ResourceLocation getModelResource(QingseNuhuoItem animatable) {
            return TheMassesTravelsMod.id("geo/qingse_nuhuo.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(QingseNuhuoItem animatable) {
            return TheMassesTravelsMod.id("textures/item/qingse_nuhuo.png");
        }

        @Override
        public ResourceLocation getAnimationResource(QingseNuhuoItem animatable) {
            return TheMassesTravelsMod.id("animations/qingse_nuhuo.animation.json");
        }
    }
}
