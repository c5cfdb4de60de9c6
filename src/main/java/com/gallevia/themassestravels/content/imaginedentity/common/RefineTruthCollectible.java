/*
 * Lets an item report its CollectibleTier, and by default derives its major rarity and
 * refine-truth pool eligibility from that tier.
 */
package com.gallevia.themassestravels.content.imaginedentity.common;

public interface RefineTruthCollectible {
    CollectibleTier getCollectibleTier();

    default int majorRarity() {
        return getCollectibleTier().majorRarity();
    }

    default boolean canAppearInRefineTruthPool() {
        return getCollectibleTier().canAppearInRefineTruthPool();
    }
}
