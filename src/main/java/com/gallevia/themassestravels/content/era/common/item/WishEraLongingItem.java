/*
 * Memento item of kind WISH. Its used flag and its activation both go through WISH; everything
 * else comes from EraMementoItem.
 */
package com.gallevia.themassestravels.content.era.common.item;

import com.gallevia.themassestravels.content.era.common.EraMementoKind;

import net.minecraft.world.item.Item;

public final class WishEraLongingItem extends EraMementoItem {
    public WishEraLongingItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public EraMementoKind kind() {
        return EraMementoKind.WISH;
    }
}
