/*
 * Picks one collectible from a candidate list by weighted random choice: two specific items weigh
 * 20 and every other item weighs 100, so each of those two is one fifth as likely as an ordinary
 * candidate.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.service;

import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

/** 收藏物抽取权重：指定的少数收藏物低权重，其余收藏物权重相同。 */
public final class CollectibleRollWeightService {
    private static final int DEFAULT_WEIGHT = 100;
    private static final int EXCEPTIONALLY_RARE_WEIGHT = 20;
    private CollectibleRollWeightService() { }

    public static Item selectWeighted(List<Item> candidates, RandomSource random) {
        int total = candidates.stream().mapToInt(CollectibleRollWeightService::weightOf).sum();
        // The roll is walked down by subtraction: with weights [100, 20, 100] the total is 220,
        // and a roll of 110 drops to 10 after the first item, then to -10 after the second, so the
        // second item is returned.
        int value = random.m_188503_(total);
        for (Item candidate : candidates) {
            value -= weightOf(candidate);
            if (value < 0) return candidate;
        }
        return candidates.get(candidates.size() - 1);
    }

    private static int weightOf(Item item) {
        return item == ModItems.SPIRIT_BINDING_BONE.get() || item == ModItems.LIFE_FURNACE_KINDLING.get()
                ? EXCEPTIONALLY_RARE_WEIGHT
                : DEFAULT_WEIGHT;
    }
}
