/*
 * Client-side record of which item ids are used and a stack count per id. replace fills it, and
 * isUsed, usedItemIds and stackCount read it.
 */
package com.gallevia.themassestravels.client.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class CollectibleTooltipClientState {
    private static final Set<ResourceLocation> USED_ITEMS = new HashSet<>();
    private static final Map<ResourceLocation, Integer> STACK_COUNTS = new HashMap<>();

    private CollectibleTooltipClientState() {
    }

    public static void replace(Collection<ResourceLocation> itemIds) {
        // The one-argument form empties every count, so stackCount then returns 0 for every id.
        replace(itemIds, Map.of());
    }

    public static void replace(Collection<ResourceLocation> itemIds, Map<ResourceLocation, Integer> stackCounts) {
        // Both collections are cleared before refilling, so ids missing from the new input are
        // dropped rather than kept.
        USED_ITEMS.clear();
        USED_ITEMS.addAll(itemIds);
        STACK_COUNTS.clear();
        STACK_COUNTS.putAll(stackCounts);
    }

    public static boolean isUsed(ResourceLocation itemId) {
        return itemId != null && USED_ITEMS.contains(itemId);
    }

    public static Collection<ResourceLocation> usedItemIds() {
        // This is a read-only view, not a copy, so it reflects later replace calls.
        return Collections.unmodifiableSet(USED_ITEMS);
    }

    public static int stackCount(ResourceLocation itemId) {
        // Null ids and unknown ids both give 0.
        return itemId == null ? 0 : STACK_COUNTS.getOrDefault(itemId, 0);
    }
}
