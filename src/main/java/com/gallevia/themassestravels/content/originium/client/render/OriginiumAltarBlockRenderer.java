/*
 * Renders the originium altar block entity through GlowBoneGeoBlockRenderer, supplying a GeckoLib
 * model whose geometry, texture and animation paths are fixed altar resources. The overrides give
 * the base renderer a separate glow texture, a scale of 2.2 and a three-value pivot for that
 * scale.
 */
package com.gallevia.themassestravels.content.originium.client.render;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.originium.common.block.entity.OriginiumAltarBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class OriginiumAltarBlockRenderer extends GlowBoneGeoBlockRenderer<OriginiumAltarBlockEntity> {
    private static final ResourceLocation GLOW_TEXTURE =
        TheMassesTravelsMod.id("textures/block/originium_altar_glow.png");
    private static final float MODEL_SCALE = 2.2F;
    /**
     * modelScalePivot returns this one array on every call, so any change to it affects every
     * altar render.
     */
    private static final float[] MODEL_SCALE_PIVOT = {-0.02F, 3.18F, 0.0F};

    public OriginiumAltarBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The context is not used; everything the renderer needs comes from the Model below.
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
     * Every method ignores the animatable and returns the same path, so all altars share one
     * model, texture and animation.
     */
    private static final class Model extends GeoModel<OriginiumAltarBlockEntity> {
        @Override
        public ResourceLocation getModelResource(OriginiumAltarBlockEntity animatable) {
            return TheMassesTravelsMod.id("geo/originium_altar.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(OriginiumAltarBlockEntity animatable) {
            return TheMassesTravelsMod.id("textures/block/originium_altar.png");
        }

        @Override
        public ResourceLocation getAnimationResource(OriginiumAltarBlockEntity animatable) {
            return TheMassesTravelsMod.id("animations/originium_altar.animation.json");
        }
    }
}
