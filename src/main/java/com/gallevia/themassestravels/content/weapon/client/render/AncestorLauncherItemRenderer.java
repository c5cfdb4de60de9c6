/*
 * GeckoLib renderer for the Ancestor Launcher item. The nested Model supplies fixed geometry,
 * texture and animation paths under the mod namespace, and getRenderType replaces the default
 * layer with one built from the texture for every draw.
 */
package com.gallevia.themassestravels.content.weapon.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.weapon.common.item.AncestorLauncherItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class AncestorLauncherItemRenderer extends GeoItemRenderer<AncestorLauncherItem> {
    public AncestorLauncherItemRenderer() {
        super(new Model());
    }

    @Override
    public RenderType getRenderType(AncestorLauncherItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Ignores the animatable, buffer source and partial tick, so the render type depends only
        // on the texture passed in.
        return RenderType.m_110458_(texture);
    }

    /**
     * Returns the same three paths for every instance, so all launchers share one model, texture
     * and animation set, whatever the stack's state.
     */
    private static final class Model extends GeoModel<AncestorLauncherItem> {
        @Override
        public ResourceLocation getModelResource(AncestorLauncherItem animatable) {
            return TheMassesTravelsMod.id("geo/ancestor_launcher.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(AncestorLauncherItem animatable) {
            return TheMassesTravelsMod.id("textures/item/ancestor_launcher.png");
        }

        @Override
        public ResourceLocation getAnimationResource(AncestorLauncherItem animatable) {
            return TheMassesTravelsMod.id("animations/ancestor_launcher.animation.json");
        }
    }
}
