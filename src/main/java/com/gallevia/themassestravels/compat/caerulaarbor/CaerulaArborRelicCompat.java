/*
 * Sorts Caerula Arbor items into relic rarity tiers 1 to 4, using that mod's item tags and a few
 * fixed item names, and lists the relics of one tier for a refine pool. isEligibleRelic gates
 * everything: an item must not have the cursed tag and must have one of six relic tags. rarityOf
 * then picks the tier in a fixed order: named legendaries, then the king or hand tags, then the
 * archfiend tag, then configuredRarity. relicsForTier scans the item registry through
 * canAppearAtTier and drops three named items.
 */
package com.gallevia.themassestravels.compat.caerulaarbor;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class CaerulaArborRelicCompat {
    private static final String MOD_ID = "caerula_arbor";
    private static final TagKey<Item> ARCHFIEND_RELICS = tag("archfiend_relics");
    private static final TagKey<Item> COMMON_RELICS = tag("common_relics");
    private static final TagKey<Item> HAND_RELICS = tag("hand_relics");
    private static final TagKey<Item> KING_RELICS = tag("king_relics");
    private static final TagKey<Item> ADVANCED_RELICS = tag("relic_advanced");
    private static final TagKey<Item> GENERIC_RELICS = tag("relic_generic");
    private static final TagKey<Item> CURSED_RELICS = tag("cursed");
    /**
     * These are paths only; isExcludedFromRefinePool also requires the caerula_arbor namespace.
     */
    private static final Set<String> EXCLUDED_FROM_REFINE_POOL = Set.of(
            "survivor_contract",
            "hand_of_speed",
            "hand_of_engrave");

    private CaerulaArborRelicCompat() {
    }

    public static boolean isAvailable() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static boolean isEligibleRelic(ItemStack stack) {
        return !stack.m_41619_() && isEligibleRelic(stack.m_41720_());
    }

    /**
     * Asks ModList on every call. is must return false for CURSED_RELICS and true for at least one
     * of the other six tags.
     */
    public static boolean isEligibleRelic(Item item) {
        return isAvailable()
                && !is(item, CURSED_RELICS)
                && (is(item, ARCHFIEND_RELICS)
                || is(item, COMMON_RELICS)
                || is(item, HAND_RELICS)
                || is(item, KING_RELICS)
                || is(item, ADVANCED_RELICS)
                || is(item, GENERIC_RELICS));
    }

    /**
     * The result depends only on the item, so a given stack always maps to the same tier.
     * Ineligible stacks get 0, which lies outside the 1 to 4 range.
     */
    public static int rollRarity(ItemStack stack, RandomSource ignoredRandom) {
        if (!isEligibleRelic(stack)) {
            return 0;
        }
        return rarityOf(stack.m_41720_());
    }

    /**
     * Order matters: an item tagged both archfiend and king gets 4, because the king and hand
     * check runs first.
     */
    private static int rarityOf(Item item) {
        if (isExplicitLegendary(item)) {
            return 4;
        }
        if (is(item, KING_RELICS) || is(item, HAND_RELICS)) {
            return 4;
        }
        if (is(item, ARCHFIEND_RELICS)) {
            return 3;
        }
        return configuredRarity(item);
    }

    public static boolean canAppearAtTier(Item item, int tier) {
        if (!isEligibleRelic(item)) {
            return false;
        }
        return rarityOf(item) == tier;
    }

    public static List<Item> relicsForTier(int tier) {
        // A tier outside 1 to 4 and a missing mod both give an empty list.
        if (!isAvailable() || tier < 1 || tier > 4) {
            return List.of();
        }
        // Walks the whole item registry and runs every tag check per item on each call; nothing is
        // cached.
        return ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> canAppearAtTier(item, tier))
                .filter(item -> !isExcludedFromRefinePool(item))
                .toList();
    }

    private static boolean isExcludedFromRefinePool(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key != null
                && MOD_ID.equals(key.m_135827_())
                && EXCLUDED_FROM_REFINE_POOL.contains(key.m_135815_());
    }

    /**
     * Each check builds a new ItemStack of the item and calls m_204117_ with the tag.
     */
    private static boolean is(Item item, TagKey<Item> tag) {
        return new ItemStack(item).m_204117_(tag);
    }

    /**
     * Unlike isExplicitLegendary, this switch matches the path alone, whatever the namespace. For
     * example, kettle gives 2 and chitin_knife gives 3. An unlisted path, or a null key, gives 4
     * if the item has the advanced tag and 1 otherwise.
     */
    private static int configuredRarity(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) {
            return is(item, ADVANCED_RELICS) ? 4 : 1;
        }
        return switch (key.m_135815_()) {
            case "coffee_candy", "canned_cherry", "rainbow_candy", "aromatic_coffee"
                    , "solo_music_box", "redstone_iris_flower", "odd_flute"
                    , "voyage_of_gold", "piglin_diary", "bat_bed", "kettle"
                    , "omni_key", "allay_sculpture" -> 2;
            case "guardian_stare", "proof_of_longevity", "toponym_textology"
                    , "chitin_knife", "unripe_yearning", "crimson_treaty" -> 3;
            case "bowl_seagrass", "golden_storm", "score", "rescission", "meat_can"
                    , "smelly_hemostatic" -> 1;
            default -> is(item, ADVANCED_RELICS) ? 4 : 1;
        };
    }

    private static boolean isExplicitLegendary(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key != null && MOD_ID.equals(key.m_135827_()) && switch (key.m_135815_()) {
            case "archfiends_bed", "archfiends_artifact"
                    , "archfiends_flag", "royal_fate" -> true;
            default -> false;
        };
    }

    private static TagKey<Item> tag(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(MOD_ID, path));
    }
}
