/*
 * Memento item of kind VENDETTA. Its used flag and its activation both go through VENDETTA;
 * everything else comes from EraMementoItem.
 */
package com.gallevia.themassestravels.content.era.common.item;

import com.gallevia.themassestravels.content.era.common.EraMementoKind;

import net.minecraft.world.item.Item;

public final class VendettaEraHatredItem extends EraMementoItem {
    public VendettaEraHatredItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public EraMementoKind kind() {
        return EraMementoKind.VENDETTA;
    }
}
