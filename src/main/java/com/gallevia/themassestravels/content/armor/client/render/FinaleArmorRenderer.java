/*
 * Renders Finale armor through GeckoLib, using a nested model that points at the final geo,
 * texture and animation assets. It overrides per-slot bone visibility so the helmet slot
 * explicitly shows its head bones.
 */
package com.gallevia.themassestravels.content.armor.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class FinaleArmorRenderer extends GeoArmorRenderer<FinaleArmorItem> {
    public FinaleArmorRenderer() {
        super(new FinaleArmorModel());
    }

    /**
     * Returns the bone named "Head" from the current model, or null when the model has none.
     */
    @Nullable
    public GeoBone getHeadBone() {
        return this.getGeoModel().getBone("Head").orElse(null);
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // For any non-head slot, the armorHead2 overlay root is hidden first, and only then does
        // the default per-slot logic run.
        if (currentSlot != EquipmentSlot.HEAD) {
            this.setBoneVisible(this.getHeadOverlayRoot(), false);
            super.applyBoneVisibilityBySlot(currentSlot);
            return;
        }

        // For the head slot the default logic is skipped entirely. m_8009_(false) is applied
        // first, then bipedHead, armorHead2 and Head are each made visible in that order.
        this.m_8009_(false);
        this.setBoneVisible(this.getGeoModel().getBone("bipedHead").orElse(null), true);
        this.setBoneVisible(this.getHeadOverlayRoot(), true);
        this.setBoneVisible(this.getHeadBone(), true);
    }

    @Nullable
    private GeoBone getHeadOverlayRoot() {
        return this.getGeoModel().getBone("armorHead2").orElse(null);
    }

    private static final class FinaleArmorModel extends GeoModel<FinaleArmorItem> {
        @Override
        public ResourceLocation getModelResource(FinaleArmorItem animatable) {
            return TheMassesTravelsMod.id("geo/final.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(FinaleArmorItem animatable) {
            return TheMassesTravelsMod.id("textures/models/armor/final.png");
        }

        @Override
        public ResourceLocation getAnimationResource(FinaleArmorItem animatable) {
            return TheMassesTravelsMod.id("animations/final.animation.json");
        }
    }
}
