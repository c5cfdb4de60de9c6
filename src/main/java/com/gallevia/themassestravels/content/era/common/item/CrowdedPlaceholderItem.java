/*
 * A plain item that overrides two boolean item hooks to return false in every case; otherwise it
 * behaves like a base Item.
 */
package com.gallevia.themassestravels.content.era.common.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CrowdedPlaceholderItem extends Item {
    public CrowdedPlaceholderItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }
}
