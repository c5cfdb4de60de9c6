/*
 * Defines item tag keys in the sarkazs_furnace_side_fables namespace, one per constant, all built
 * through the create helper. Which items belong to each tag comes from tag data, not from this
 * class.
 */
package com.gallevia.themassestravels.common.constant;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModItemTags {
    public static final TagKey<Item> COLLECTIBLES = create("collectibles");
    public static final TagKey<Item> COLLECTIBLES_TIER_1 = create("collectibles/tier_1");
    public static final TagKey<Item> COLLECTIBLES_TIER_2 = create("collectibles/tier_2");
    public static final TagKey<Item> COLLECTIBLES_TIER_3 = create("collectibles/tier_3");
    public static final TagKey<Item> COLLECTIBLES_TIER_4 = create("collectibles/tier_4");
    public static final TagKey<Item> COLLECTIBLES_CURSED = create("collectibles/cursed");
    public static final TagKey<Item> ENVIRONMENT_PROOF = create("environment_proof");

    private ModItemTags() {
    }

    /**
     * Pairs the fixed namespace with the given path, so COLLECTIBLES_TIER_2 names
     * sarkazs_furnace_side_fables:collectibles/tier_2. The slash stays part of the tag's name.
     */
    private static TagKey<Item> create(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("sarkazs_furnace_side_fables", path));
    }
}
