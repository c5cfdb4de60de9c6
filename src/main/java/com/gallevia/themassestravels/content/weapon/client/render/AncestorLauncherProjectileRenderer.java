/*
 * Renders the Ancestor Launcher projectile entity through GeckoLib. The nested Model returns fixed
 * geo, texture and animation paths that are the same for every projectile.
 */
package com.gallevia.themassestravels.content.weapon.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.entity.AncestorLauncherProjectileEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AncestorLauncherProjectileRenderer extends GeoEntityRenderer<AncestorLauncherProjectileEntity> {
    public AncestorLauncherProjectileRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        // Scales the model uniformly to 30 percent, so a geo model one block long is drawn 0.3
        // blocks long. The scale is set once here and applies to every projectile this renderer
        // draws.
        this.withScale(0.3F);
    }

    private static final class Model extends GeoModel<AncestorLauncherProjectileEntity> {
        @Override
        public ResourceLocation getModelResource(AncestorLauncherProjectileEntity animatable) {
            return TheMassesTravelsMod.id("geo/ancestor_launcher_projectile.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AncestorLauncherProjectileEntity animatable) {
            return TheMassesTravelsMod.id("textures/entity/ancestor_launcher_projectile.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AncestorLauncherProjectileEntity animatable) {
            return TheMassesTravelsMod.id("animations/ancestor_launcher_projectile.animation.json");
        }
    }
}
