/*
 * Supplies the GeckoLib model for SakotaUpliftEntity by pointing each of the three resource
 * lookups at fixed mod asset paths, so every instance shares the same geometry, texture and
 * animation files whatever its state.
 */
package com.gallevia.themassestravels.content.laterano.client.model;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.laterano.common.entity.SakotaUpliftEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SakotaUpliftGeoModel extends GeoModel<SakotaUpliftEntity> {
    /**
     * The animatable argument is ignored here and in the two getters below, so the answer never
     * varies per entity.
     */
    @Override
    public ResourceLocation getModelResource(SakotaUpliftEntity animatable) {
        return TheMassesTravelsMod.id("geo/golden_halo_dolphin.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SakotaUpliftEntity animatable) {
        return TheMassesTravelsMod.id("textures/entity/golden_halo_dolphin.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SakotaUpliftEntity animatable) {
        return TheMassesTravelsMod.id("animations/golden_halo_dolphin.animation.json");
    }
}
