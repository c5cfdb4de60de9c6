/*
 * Renders the portal entity with GeckoLib. A nested model class maps every portal to fixed
 * geometry, texture and animation files under the mod's namespace.
 */
package com.gallevia.themassestravels.content.amiya.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaPortalEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AmiyaPortalRenderer extends GeoEntityRenderer<AmiyaPortalEntity> {
    public AmiyaPortalRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        // The inherited field is set to zero after super returns, overriding the value left by the
        // parent constructor.
        this.f_114477_ = 0.0F;
    }

    /**
     * The lookups ignore the entity argument, so all portals share one asset set.
     */
    private static final class Model extends GeoModel<AmiyaPortalEntity> {
        @Override
        public ResourceLocation getModelResource(AmiyaPortalEntity animatable) {
            return TheMassesTravelsMod.id("geo/amiya_portal.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AmiyaPortalEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/amiya_portal.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AmiyaPortalEntity animatable) {
            return TheMassesTravelsMod.id("animations/amiya_portal.animation.json");
        }
    }
}
