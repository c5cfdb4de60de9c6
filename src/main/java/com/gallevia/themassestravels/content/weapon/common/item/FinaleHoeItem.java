/*
 * Hoe on the shared Finale tier; the -4 damage and 0 speed modifiers are applied on top of that
 * tier's values.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.FinaleToolTier;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;

/**
 * Finale-tier hoe with the vanilla hoe's attack modifiers.
 */
public final class FinaleHoeItem extends HoeItem {
    public FinaleHoeItem(Item.Properties properties) {
        super(
                FinaleToolTier.INSTANCE,
                -4,
                0.0F,
                properties
        );
    }
}
