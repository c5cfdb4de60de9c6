/*
 * Renders the portal bolt entity with GeckoLib. A nested model class maps every bolt to fixed
 * geometry, texture and animation files under the mod's namespace.
 */
package com.gallevia.themassestravels.content.amiya.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaPortalBoltEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AmiyaPortalBoltRenderer extends GeoEntityRenderer<AmiyaPortalBoltEntity> {
    public AmiyaPortalBoltRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        // The inherited field is set to zero after super returns, so this value replaces whatever
        // the parent constructor stored there.
        this.f_114477_ = 0.0F;
    }

    /**
     * The lookups ignore the entity argument, so every bolt uses the same three asset files.
     */
    private static final class Model extends GeoModel<AmiyaPortalBoltEntity> {
        @Override
        public ResourceLocation getModelResource(AmiyaPortalBoltEntity animatable) {
            return TheMassesTravelsMod.id("geo/amiya_portal_bolt.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AmiyaPortalBoltEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/amiya_portal_bolt.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AmiyaPortalBoltEntity animatable) {
            return TheMassesTravelsMod.id("animations/amiya_portal_bolt.animation.json");
        }
    }
}
