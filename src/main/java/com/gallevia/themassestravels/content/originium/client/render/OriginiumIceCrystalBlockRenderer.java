/*
 * Renders the originium ice crystal block entity with GlowBoneGeoBlockRenderer and a GeckoLib
 * model pointing at the crystal's geometry, texture and animation files. The same 2.2 scale used
 * by the altar renderer applies here, but around a different pivot, and the glow pass gets its own
 * crystal glow texture.
 */
package com.gallevia.themassestravels.content.originium.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.originium.common.block.entity.OriginiumIceCrystalBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class OriginiumIceCrystalBlockRenderer extends GlowBoneGeoBlockRenderer<OriginiumIceCrystalBlockEntity> {
    private static final ResourceLocation GLOW_TEXTURE =
        TheMassesTravelsMod.id("textures/block/originium_ice_crystal_glow.png");
    private static final float MODEL_SCALE = 2.2F;
    /**
     * The pivot is offset on all three axes, unlike the altar's, so the crystal scales around a
     * point off its horizontal center.
     */
    private static final float[] MODEL_SCALE_PIVOT = {-0.75F, 2.9F, -0.3F};

    public OriginiumIceCrystalBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The provider context is ignored; the constructor only builds the Model and hands it to
        // the base renderer.
        super(new Model());
    }

    @Override
    protected ResourceLocation getGlowTextureResource() {
        return GLOW_TEXTURE;
    }

    @Override
    protected float modelScale() {
        return MODEL_SCALE;
    }

    @Override
    protected float[] modelScalePivot() {
        return MODEL_SCALE_PIVOT;
    }

    /**
     * Paths are fixed and do not depend on the block entity passed in, so each crystal uses
     * identical resources.
     */
    private static final class Model extends GeoModel<OriginiumIceCrystalBlockEntity> {
        @Override
        public ResourceLocation getModelResource(OriginiumIceCrystalBlockEntity animatable) {
            return TheMassesTravelsMod.id("geo/originium_ice_crystal.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(OriginiumIceCrystalBlockEntity animatable) {
            return TheMassesTravelsMod.id("textures/block/originium_ice_crystal.png");
        }

        @Override
        public ResourceLocation getAnimationResource(OriginiumIceCrystalBlockEntity animatable) {
            return TheMassesTravelsMod.id("animations/originium_ice_crystal.animation.json");
        }
    }
}
