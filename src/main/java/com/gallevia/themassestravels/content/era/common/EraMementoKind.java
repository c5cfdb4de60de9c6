/*
 * Defines the three memento kinds. Each kind pairs an item, fetched through a supplier, with the
 * key of a persistent player-data flag that records its use. rollConversionTarget maps each kind
 * to another kind.
 */
package com.gallevia.themassestravels.content.era.common;

import com.gallevia.themassestravels.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

public enum EraMementoKind {
    HOPE(ModItems.HOPE_ERA_DOODLE, "TheMassesTravelsHopeEraDoodleUsed"),
    WISH(ModItems.WISH_ERA_LONGING, "TheMassesTravelsWishEraLongingUsed"),
    VENDETTA(ModItems.VENDETTA_ERA_HATRED, "TheMassesTravelsVendettaEraHatredUsed");

    /**
     * Kept as a Supplier and resolved on each item() call, so no Item is read while the enum
     * initialises.
     */
    private final Supplier<Item> item;
    private final String usedDataKey;

    EraMementoKind(Supplier<Item> item, String usedDataKey) {
        this.item = item;
        this.usedDataKey = usedDataKey;
    }

    public Item item() {
        return item.get();
    }

    public String usedDataKey() {
        return usedDataKey;
    }

    /**
     * HOPE and VENDETTA swap with each other, and WISH picks one of them from a random boolean. No
     * kind maps to itself, and nothing maps to WISH.
     */
    public EraMementoKind rollConversionTarget(RandomSource random) {
        return switch (this) {
            case HOPE -> VENDETTA;
            case VENDETTA -> HOPE;
            case WISH -> random.m_188499_() ? HOPE : VENDETTA;
        };
    }
}
