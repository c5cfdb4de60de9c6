/*
 * Turns a pair of thought items into a reward. The pairing of their thought types sets the odds of
 * a shield versus a collectible, and their rarity levels set a tier model: the base tier is the
 * rounded average rarity, and the spread grows with the rarity gap. rollReward samples a tier by
 * adding a truncated normal offset to the base tier, then picks the reward kind. For a collectible
 * it draws a weighted item from a tag pool, stepping down tiers when a pool is empty and skipping
 * the previous pick, which is kept in player persistent data. getTierDistribution gives the same
 * tier odds in closed form so callers can read them as percentages.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborRelicCompat;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleRollWeightService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModTags;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class RefineTruthRewardService {
    /**
     * Scales the rarity gap into sigma: each step of rarity difference adds 1.2 / 4 = 0.3 on top
     * of the 0.2 base.
     */
    private static final double TIER_SURPRISE_ALPHA = 1.2D;
    /**
     * Samples outside [-1.5, 1.5] are rejected, and the closed-form odds split this range at ±0.5
     * into down, stay and up.
     */
    private static final double MIN_DELTA = -1.5D;
    private static final double MAX_DELTA = 1.5D;

    private RefineTruthRewardService() {
    }

    /**
     * The checks do not depend on which side each stack is on. Two LAST_WISH or two CONCEPTION
     * give collectibles only, and two INSPIRATION give shields only. CONCEPTION with INSPIRATION
     * is 1:9, so a 10% collectible chance. Any other combination, or a non-thought stack, yields
     * zero weights, which makes rollReward return none.
     */
    public static RewardWeights getRewardWeights(ItemStack left, ItemStack right) {
        AbstractThoughtItem leftThought = getThought(left);
        AbstractThoughtItem rightThought = getThought(right);
        if (leftThought == null || rightThought == null) {
            return RewardWeights.empty();
        }

        ThoughtType leftType = leftThought.thoughtType();
        ThoughtType rightType = rightThought.thoughtType();
        if (leftType == ThoughtType.LAST_WISH && rightType == ThoughtType.LAST_WISH) {
            return new RewardWeights(1, 0);
        }
        if (isInspirationLastWishPair(leftType, rightType)) {
            return new RewardWeights(1, 2);
        }
        if (isConceptionLastWishPair(leftType, rightType)) {
            return new RewardWeights(1, 1);
        }
        if (leftType == ThoughtType.CONCEPTION && rightType == ThoughtType.CONCEPTION) {
            return new RewardWeights(1, 0);
        }
        if (leftType == ThoughtType.INSPIRATION && rightType == ThoughtType.INSPIRATION) {
            return new RewardWeights(0, 1);
        }
        if (isConceptionInspirationPair(leftType, rightType)) {
            return new RewardWeights(1, 9);
        }
        return RewardWeights.empty();
    }

    /**
     * Example: rarities 2 and 2 give base 2 and sigma 0.2, so ±0.5 is 2.5 sigma. Stay gets about
     * 98.8% and down and up about 0.6% each.
     */
    public static TierDistribution getTierDistribution(ItemStack left, ItemStack right) {
        AbstractThoughtItem leftThought = getThought(left);
        AbstractThoughtItem rightThought = getThought(right);
        if (leftThought == null || rightThought == null) {
            return TierDistribution.empty();
        }

        TierModel model = TierModel.from(leftThought.rarityLevel(), rightThought.rarityLevel());
        // Index 0 is unused; tiers 1–4 use their own index, matching TierDistribution.chance.
        double[] probabilities = new double[5];
        double surpriseDown = truncatedRoundedProbability(-1, model.sigma());
        double surpriseStay = truncatedRoundedProbability(0, model.sigma());
        double surpriseUp = truncatedRoundedProbability(1, model.sigma());
        // Offsets falling outside 1–4 are clamped, so their mass piles onto the edge tier; with
        // base 4, the up chance is added to tier 4 as well.
        accumulateTierProbability(probabilities, model.baseTier() - 1, surpriseDown);
        accumulateTierProbability(probabilities, model.baseTier(), surpriseStay);
        accumulateTierProbability(probabilities, model.baseTier() + 1, surpriseUp);
        return new TierDistribution(probabilities);
    }

    /**
     * Null player or zero weights return none before any random draw. After that the tier is
     * rolled before the reward kind.
     */
    public static RolledReward rollReward(Player player, ItemStack left, ItemStack right) {
        if (player == null) {
            return RolledReward.none();
        }
        RewardWeights weights = getRewardWeights(left, right);
        if (weights.totalWeight() <= 0) {
            return RolledReward.none();
        }

        int tier = rollTier(player.m_217043_(), left, right);
        if (tier <= 0) {
            return RolledReward.none();
        }
        RewardType rewardType = weights.sample(player.m_217043_());
        if (rewardType == RewardType.SHIELD) {
            return RolledReward.shield(tier);
        }

        // If the rolled tier's pool is empty, the item can come from a lower tier, but the reward
        // still records the rolled tier.
        ItemStack collectible = rollCollectibleOfTier(player, tier);
        return collectible.m_41619_() ? RolledReward.none() : RolledReward.item(tier, collectible);
    }

    /**
     * Draws a weighted item from the highest non-empty pool at or below desiredTier. It stores the
     * chosen registry id so the next draw, from a pool of two or more, skips that item.
     */
    public static ItemStack rollCollectibleOfTier(Player player, int desiredTier) {
        List<Item> pool = getRewardPoolForTier(desiredTier);
        if (pool.isEmpty()) {
            return ItemStack.f_41583_;
        }

        List<Item> candidates = new ArrayList<>(pool);
        String lastId = player.getPersistentData().m_128461_("TheMassesTravelsRefineTruthLastCollectible");
        if (candidates.size() > 1 && !lastId.isBlank()) {
            candidates.removeIf(item -> {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
                return key != null && key.toString().equals(lastId);
            });
            // This can only empty when the pool holds the same item more than once; the full pool
            // is restored so a draw still happens.
            if (candidates.isEmpty()) {
                candidates = new ArrayList<>(pool);
            }
        }

        Item selected = CollectibleRollWeightService.selectWeighted(candidates, player.m_217043_());
        // An item without a registry key leaves the stored id unchanged.
        ResourceLocation selectedId = ForgeRegistries.ITEMS.getKey(selected);
        if (selectedId != null) {
            player.getPersistentData().m_128359_("TheMassesTravelsRefineTruthLastCollectible", selectedId.toString());
        }
        return new ItemStack(selected);
    }

    /**
     * Example: rarities 1 and 4 give base round(2.5f) = 3 and sigma 0.75 * 1.2 + 0.2 = 1.1. A
     * sample of -0.7 rounds to -1, giving tier 2.
     */
    private static int rollTier(RandomSource random, ItemStack left, ItemStack right) {
        AbstractThoughtItem leftThought = getThought(left);
        AbstractThoughtItem rightThought = getThought(right);
        if (leftThought == null || rightThought == null) {
            return 0;
        }
        TierModel model = TierModel.from(leftThought.rarityLevel(), rightThought.rarityLevel());
        double sampled = sampleTruncatedNormal(random, model.sigma());
        return clampTier(model.baseTier() + Math.round((float) sampled));
    }

    private static List<Item> getRewardPoolForTier(int desiredTier) {
        // Walks down from min(4, desiredTier) to 1; a desired tier below 1 gives an empty list.
        for (int tier = Math.min(4, desiredTier); tier >= 1; tier--) {
            List<Item> pool = getPoolFromTag(tier);
            if (!pool.isEmpty()) {
                return pool;
            }
        }
        return List.of();
    }

    private static List<Item> getPoolFromTag(int tier) {
        // Any tier other than 1–3 maps to the tier-4 tag.
        TagKey<Item> tag = switch (tier) {
            case 1 -> ModTags.REFINE_TRUTH_POOL_TIER_1;
            case 2 -> ModTags.REFINE_TRUTH_POOL_TIER_2;
            case 3 -> ModTags.REFINE_TRUTH_POOL_TIER_3;
            default -> ModTags.REFINE_TRUTH_POOL_TIER_4;
        };

        List<Item> result = new ArrayList<>();
        BuiltInRegistries.f_257033_.m_206058_(tag).forEach(holder -> result.add(holder.m_203334_()));
        // Ending items are stripped from the tag contents before the CaerulaArborRelicCompat
        // relics are added, so the removal does not apply to those relics.
        result.removeIf(RefineTruthRewardService::isEndingItem);
        result.addAll(CaerulaArborRelicCompat.relicsForTier(tier));
        // Sorting by registry id string gives the weighted selector a fixed candidate order
        // whatever the tag iteration order; unkeyed items sort first under the empty string.
        result.sort(Comparator.comparing(item -> {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            return key == null ? "" : key.toString();
        }));
        return result;
    }

    private static boolean isEndingItem(Item item) {
        return item == ModItems.ENDING_REALITY.get()
                || item == ModItems.ENDING_SKELETON.get()
                || item == ModItems.ENDING_BODY.get();
    }

    /**
     * Rejection sampling keeps the first of up to 256 scaled Gaussian draws that lands within the
     * bounds. If all of them fail, one more draw is clamped, which puts that draw on an edge.
     */
    private static double sampleTruncatedNormal(RandomSource random, double sigma) {
        for (int attempt = 0; attempt < 256; attempt++) {
            double sample = sampleStandardGaussian(random) * sigma;
            if (sample >= MIN_DELTA && sample <= MAX_DELTA) {
                return sample;
            }
        }
        double fallback = sampleStandardGaussian(random) * sigma;
        return Math.max(MIN_DELTA, Math.min(MAX_DELTA, fallback));
    }

    // Box-Muller transform
    private static double sampleStandardGaussian(RandomSource random) {
        // The floor keeps log away from zero, which would make the radius infinite.
        double u1 = Math.max(random.m_188500_(), 1e-12D);
        double u2 = random.m_188500_();
        // Only the cosine branch is used; the paired sine value is not produced.
        return Math.sqrt(-2.0D * Math.log(u1)) * Math.cos(Math.PI * 2.0D * u2);
    }

    private static void accumulateTierProbability(double[] probabilities, int tier, double chance) {
        if (chance <= 0.0D) {
            return;
        }
        int clamped = clampTier(tier);
        probabilities[clamped] += chance;
    }

    private static int clampTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    /**
     * Gives the chance that a truncated N(0, sigma) offset rounds to delta: the mass of its
     * rounding interval divided by the mass of [-1.5, 1.5]. Any delta other than -1 or 1 uses the
     * stay interval. Example: with sigma 1.1, stay is 0.351 / 0.827 ≈ 0.42, and up and down are
     * about 0.29 each.
     */
    private static double truncatedRoundedProbability(int delta, double sigma) {
        double lower;
        double upper;
        if (delta < 0) {
            lower = MIN_DELTA;
            upper = -0.5D;
        } else if (delta > 0) {
            lower = 0.5D;
            upper = MAX_DELTA;
        } else {
            lower = -0.5D;
            upper = 0.5D;
        }

        double totalMass = normalCdf(MAX_DELTA / sigma) - normalCdf(MIN_DELTA / sigma);
        if (totalMass <= 0.0D) {
            return 0.0D;
        }
        return (normalCdf(upper / sigma) - normalCdf(lower / sigma)) / totalMass;
    }

    private static double normalCdf(double x) {
        return 0.5D * (1.0D + erf(x / Math.sqrt(2.0D)));
    }

    // Polynomial approximation of the error function
    private static double erf(double x) {
        // The polynomial is applied to |x| only, and the sign is restored through erf(-x) =
        // -erf(x).
        double sign = x < 0 ? -1.0D : 1.0D;
        double absolute = Math.abs(x);
        double t = 1.0D / (1.0D + 0.3275911D * absolute);
        double y = 1.0D - (((((1.061405429D * t - 1.453152027D) * t) + 1.421413741D) * t
                - 0.284496736D) * t + 0.254829592D) * t * Math.exp(-absolute * absolute);
        return sign * y;
    }

    private static AbstractThoughtItem getThought(ItemStack stack) {
        // A non-thought stack maps to null, which each caller in this class turns into an empty
        // result.
        return stack.m_41720_() instanceof AbstractThoughtItem thought ? thought : null;
    }

    private static boolean isInspirationLastWishPair(ThoughtType left, ThoughtType right) {
        return left == ThoughtType.INSPIRATION && right == ThoughtType.LAST_WISH
                || left == ThoughtType.LAST_WISH && right == ThoughtType.INSPIRATION;
    }

    private static boolean isConceptionLastWishPair(ThoughtType left, ThoughtType right) {
        return left == ThoughtType.CONCEPTION && right == ThoughtType.LAST_WISH
                || left == ThoughtType.LAST_WISH && right == ThoughtType.CONCEPTION;
    }

    private static boolean isConceptionInspirationPair(ThoughtType left, ThoughtType right) {
        return left == ThoughtType.CONCEPTION && right == ThoughtType.INSPIRATION
                || left == ThoughtType.INSPIRATION && right == ThoughtType.CONCEPTION;
    }

    public enum RewardType {
        COLLECTIBLE,
        SHIELD
    }

    public record RewardWeights(int collectibleWeight, int shieldWeight) {
        public static RewardWeights empty() {
            return new RewardWeights(0, 0);
        }

        public int totalWeight() {
            return collectibleWeight + shieldWeight;
        }

        /**
         * A side with zero weight short-circuits without a random draw; with both at zero the
         * result is SHIELD, so rollReward checks totalWeight first. Example 1:9: the roll is 0..9
         * and only 0 gives a collectible.
         */
        public RewardType sample(RandomSource random) {
            if (collectibleWeight <= 0) {
                return RewardType.SHIELD;
            }
            if (shieldWeight <= 0) {
                return RewardType.COLLECTIBLE;
            }
            int roll = random.m_188503_(totalWeight());
            return roll < collectibleWeight ? RewardType.COLLECTIBLE : RewardType.SHIELD;
        }
    }

    private record TierModel(int baseTier, double sigma) {
        private static TierModel from(int leftRarity, int rightRarity) {
            // The average is rounded half-up and capped at 4 but has no floor; rarities 3 and 4
            // give round(3.5f) = 4.
            int baseTier = Math.min(4, Math.round((leftRarity + rightRarity) / 2.0F));
            double sigma = (Math.abs(leftRarity - rightRarity) / 4.0D) * TIER_SURPRISE_ALPHA + 0.2D;
            return new TierModel(baseTier, sigma);
        }
    }

    /**
     * Holds five entries indexed by tier, with index 0 ignored.
     */
    public record TierDistribution(double[] probabilities) {
        public static TierDistribution empty() {
            return new TierDistribution(new double[5]);
        }

        public double chance(int tier) {
            if (tier < 1 || tier > 4) {
                return 0.0D;
            }
            return probabilities[tier];
        }

        public int percentage(int tier) {
            return (int) Math.round(chance(tier) * 100.0D);
        }

        /**
         * Roulette selection over tiers 1–4. If the chances sum to less than the roll, as in an
         * empty distribution, it returns 4.
         */
        public int sample(RandomSource random) {
            double roll = random.m_188500_();
            double cumulative = 0.0D;
            for (int tier = 1; tier <= 4; tier++) {
                cumulative += chance(tier);
                if (roll <= cumulative) {
                    return tier;
                }
            }
            return 4;
        }
    }

    /**
     * A null type marks no reward; a shield carries only its tier.
     */
    public record RolledReward(RewardType type, int tier, ItemStack stack) {
        public static RolledReward none() {
            return new RolledReward(null, 0, ItemStack.f_41583_);
        }

        public static RolledReward shield(int tier) {
            return new RolledReward(RewardType.SHIELD, tier, ItemStack.f_41583_);
        }

        public static RolledReward item(int tier, ItemStack stack) {
            return new RolledReward(RewardType.COLLECTIBLE, tier, stack.m_41777_());
        }

        public boolean isEmpty() {
            return type == null;
        }
    }
}
