/*
 * Builds four item tag keys for the refine truth pool tiers. A key only names a tag, and which
 * items belong to it comes from tag data loaded for the item registry.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {

    public static final TagKey<Item> REFINE_TRUTH_POOL_TIER_1 = create("tier_1");
    public static final TagKey<Item> REFINE_TRUTH_POOL_TIER_2 = create("tier_2");
    public static final TagKey<Item> REFINE_TRUTH_POOL_TIER_3 = create("tier_3");
    public static final TagKey<Item> REFINE_TRUTH_POOL_TIER_4 = create("tier_4");

    private ModTags() {
    }

    /**
     * Prefixes the path, so tier_1 becomes TheMassesTravelsMod.id("refine_truth_pool/tier_1"). The
     * key is made against Registries.f_256913_, which the TagKey<Item> type ties to items.
     */
    private static TagKey<Item> create(String path) {
        return TagKey.m_203882_(Registries.f_256913_, TheMassesTravelsMod.id("refine_truth_pool/" + path));
    }
}
