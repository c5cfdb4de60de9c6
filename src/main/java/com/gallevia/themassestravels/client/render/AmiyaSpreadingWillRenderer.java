/*
 * Adds no drawing of its own: it sets f_114477_ to 0 and returns the atlas location
 * TextureAtlas.f_118259_ for every entity.
 */
package com.gallevia.themassestravels.client.render;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaSpreadingWillEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public final class AmiyaSpreadingWillRenderer extends EntityRenderer<AmiyaSpreadingWillEntity> {

    public AmiyaSpreadingWillRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(AmiyaSpreadingWillEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
