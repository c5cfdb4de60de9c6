/*
 * Shovel on the shared Finale tier; the 1.5 damage and -3 speed modifiers are applied on top of
 * that tier's values.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.FinaleToolTier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;

/**
 * Finale-tier shovel with the vanilla shovel's attack modifiers.
 */
public final class FinaleShovelItem extends ShovelItem {
    public FinaleShovelItem(Item.Properties properties) {
        super(
                FinaleToolTier.INSTANCE,
                1.5F,
                -3.0F,
                properties
        );
    }
}
