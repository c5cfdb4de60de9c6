/*
 * Draws the mercenary crossbow bolt with the standard arrow renderer, with m_5478_ returning one
 * fixed texture for every bolt.
 */
package com.gallevia.themassestravels.content.weapon.client.render;

import com.gallevia.themassestravels.content.weapon.common.entity.MercenaryCrossbowBoltEntity;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class MercenaryCrossbowBoltRenderer extends ArrowRenderer<MercenaryCrossbowBoltEntity> {
    /**
     * A ResourceLocation with no namespace resolves to the minecraft namespace, so this points at
     * the vanilla arrow texture rather than a mod asset.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/projectiles/arrow.png");

    public MercenaryCrossbowBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(MercenaryCrossbowBoltEntity entity) {
        return TEXTURE;
    }
}
