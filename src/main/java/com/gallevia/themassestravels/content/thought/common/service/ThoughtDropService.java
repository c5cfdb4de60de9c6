/*
 * Decides the extra loot a dying creature leaves. Bosses get a pile of soul spirit matter, and
 * player kills may add thought items chosen by chance from entity tags and the killer's
 * enchantment. handleDropEvent sorts the victim using the tag helpers. rollThought then picks a
 * type and a rarity by weighted rolls and draws a random item from the matching pool. Pools come
 * from a shared cache of registered thought items, grouped by type and rarity and built on first
 * use. Every chosen stack goes through addDrop, which wraps it in an item entity in the event's
 * drop list.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazGreatswordsmanEntity;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class ThoughtDropService {
    private static final String DEEP_BLUE_MOD_ID = "caerula_arbor";
    private static final String BOBS_ORIGINIUM_DREAM_MOD_ID = "bobsoriginiumdream";
    /**
     * Drop chances are probabilities in the range 0 to 1, each compared against one uniform double
     * roll.
     */
    private static final double COMMON_DROP_CHANCE = 0.050D;
    private static final double ELITE_DROP_CHANCE = 0.0799D;
    private static final double SARKAZ_DROP_CHANCE = 0.150D;
    private static final double BOSS_SECOND_DROP_CHANCE = 0.500D;
    private static final double SOUL_SPIRIT_DROP_CHANCE = 0.050D;
    private static final double SARKAZ_GREATSWORDSMAN_DESPAIR_DROP_CHANCE = 0.010D;
    /**
     * Added once per enchantment level to the common drop chance and to the boss second-drop
     * chance, for example level 3 adds 0.03.
     */
    private static final double THOUGHT_PLUNDERER_BONUS_PER_LEVEL = 0.010D;
    private static final TagKey<EntityType<?>> FORGE_BOSSES = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation("forge", "bosses")
    );
    private static final TagKey<EntityType<?>> SARKAZ = TagKey.m_203882_(Registries.f_256939_, TheMassesTravelsMod.id("sarkaz"));
    private static final TagKey<EntityType<?>> ELITES = TagKey.m_203882_(Registries.f_256939_, TheMassesTravelsMod.id("world_difficulty_elites"));
    private static final TagKey<EntityType<?>> LEADERS = TagKey.m_203882_(Registries.f_256939_, TheMassesTravelsMod.id("world_difficulty_leaders"));
    /**
     * The tags of other mods are consulted only after the matching isLoaded check passes.
     */
    private static final TagKey<EntityType<?>> DEEP_BLUE_MARINE_MOBS = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation(DEEP_BLUE_MOD_ID, "marinemobs")
    );
    private static final TagKey<EntityType<?>> DEEP_BLUE_OCEAN_ELITES = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation(DEEP_BLUE_MOD_ID, "oceanelite")
    );
    private static final TagKey<EntityType<?>> DEEP_BLUE_SEA_DIVINES = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation(DEEP_BLUE_MOD_ID, "sea_divines")
    );
    private static final TagKey<EntityType<?>> BOBS_ORIGINIUM_DREAM_ORI_CREATURES = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation(BOBS_ORIGINIUM_DREAM_MOD_ID, "oricreature")
    );
    private static final TagKey<EntityType<?>> BOBS_ORIGINIUM_DREAM_INFECT_ANIMALS = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation("bobsoriginium", "infectanimal")
    );
    private static final TagKey<EntityType<?>> BOBS_ORIGINIUM_DREAM_BOSSES = TagKey.m_203882_(
        Registries.f_256939_,
        new ResourceLocation(BOBS_ORIGINIUM_DREAM_MOD_ID, "boss")
    );
    /**
     * Rarity weight arrays are indexed by rarity minus one, so index 0 is rarity 1; a zero weight
     * means that rarity is never rolled.
     */
    private static final int[] COMMON_RARITY_WEIGHTS = new int[] {50, 30, 15, 5};
    private static final int[] BOSS_FIRST_RARITY_WEIGHTS = new int[] {0, 40, 35, 25};
    private static final int[] BOSS_SECOND_RARITY_WEIGHTS = new int[] {60, 40, 0, 0};
    /**
     * Type weight order must match the LAST_WISH, INSPIRATION, CONCEPTION array in weightedType.
     */
    private static final int[] COMMON_TYPE_WEIGHTS = new int[] {70, 25, 5};
    private static final int[] BOSS_TYPE_WEIGHTS = new int[] {50, 30, 20};
    /**
     * Filled once by cache(); volatile so the double-checked read sees a fully built map.
     */
    private static volatile Map<ThoughtType, Map<Integer, List<Item>>> poolCache;

    private ThoughtDropService() {
    }

    public static void handleDropEvent(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // When the level flag is set or TorchRewardCompat reports a battle boss, the method
        // returns before any drop, including the boss material.
        if (entity.m_9236_().f_46443_ || TorchRewardCompat.isBattleBoss(entity)) {
            return;
        }
        RandomSource dropRandom = entity.m_217043_();
        // This comes before the killer check, so a boss yields the material whatever killed it,
        // and it draws from the victim's random source, not the killer's.
        if (isBoss(entity)) {
            addDrop(
                event,
                new ItemStack(
                    ModItems.SOUL_SPIRIT_MATTER.get(),
                    6 + dropRandom.m_188503_(10) // 生成6到15个忆魂结晶物质
                )
            );
        }

        // Kills without a player source end here, so they never yield thoughts or the 5% material.
        if (!(event.getSource().m_7639_() instanceof Player killer)) {
            return;
        }

        RandomSource random = killer.m_217043_();
        // Computed once and shared by the boss second roll and the common chance below.
        double thoughtPlundererBonus = thoughtPlundererBonus(killer);
        if (entity instanceof SarkazGreatswordsmanEntity && random.m_188500_() < SARKAZ_GREATSWORDSMAN_DESPAIR_DROP_CHANCE) {
            addDrop(event, new ItemStack(ModItems.THOUGHT_DESPAIR.get()));
        }

        // Bosses get one guaranteed thought plus a capped second chance, then return, skipping the
        // common path. With plunderer level 3 the second roll succeeds below 0.53.
        if (isBoss(entity)) {
            addDrop(event, rollThought(random, BOSS_FIRST_RARITY_WEIGHTS, BOSS_TYPE_WEIGHTS));
            if (random.m_188500_() < Math.min(1.0D, BOSS_SECOND_DROP_CHANCE + thoughtPlundererBonus)) {
                addDrop(event, rollThought(random, BOSS_SECOND_RARITY_WEIGHTS, BOSS_TYPE_WEIGHTS));
            }
            return;
        }

        // A negative value marks an entity that earns no thought and no material.
        double chance = thoughtDropChance(entity);
        if (chance < 0.0D) {
            return;
        }
        // This material roll is independent of the thought roll that follows.
        if (random.m_188500_() < SOUL_SPIRIT_DROP_CHANCE) {
            addDrop(event, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get()));
        }
        // Example: an elite killed with plunderer level 2 drops a thought when the roll is below
        // 0.0799 + 0.02 = 0.0999.
        if (random.m_188500_() >= Math.min(1.0D, chance + thoughtPlundererBonus)) {
            return;
        }
        addDrop(event, rollThought(random, COMMON_RARITY_WEIGHTS, COMMON_TYPE_WEIGHTS));
    }

    /**
     * Checks run in priority order, so an entity in both the sarkaz and elite tags gets the sarkaz
     * chance of 0.15.
     */
    private static double thoughtDropChance(LivingEntity entity) {
        if (entity.m_6095_().m_204039_(SARKAZ)) {
            return SARKAZ_DROP_CHANCE;
        }
        if (entity.m_6095_().m_204039_(ELITES) || entity.m_6095_().m_204039_(LEADERS) || isDeepBlueOceanElite(entity)) {
            return ELITE_DROP_CHANCE;
        }
        if (entity instanceof Monster || isDeepBlueMarineMob(entity) || isBobsOriginiumDreamEntity(entity)) {
            return COMMON_DROP_CHANCE;
        }
        return -1.0D;
    }

    private static double thoughtPlundererBonus(Player killer) {
        // Reads the enchantment level on the killer's main-hand item; zero levels gives no bonus.
        int level = EnchantmentHelper.m_44843_(ModEnchantments.THOUGHT_PLUNDERER.get(), killer.m_21205_());
        return level * THOUGHT_PLUNDERER_BONUS_PER_LEVEL;
    }

    private static boolean isBoss(LivingEntity entity) {
        return entity.m_6095_().m_204039_(FORGE_BOSSES)
            || (isDeepBlueLoaded() && entity.m_6095_().m_204039_(DEEP_BLUE_SEA_DIVINES))
            || (isBobsOriginiumDreamLoaded() && entity.m_6095_().m_204039_(BOBS_ORIGINIUM_DREAM_BOSSES));
    }

    private static boolean isDeepBlueOceanElite(LivingEntity entity) {
        return isDeepBlueLoaded() && entity.m_6095_().m_204039_(DEEP_BLUE_OCEAN_ELITES);
    }

    private static boolean isDeepBlueMarineMob(LivingEntity entity) {
        return isDeepBlueLoaded() && entity.m_6095_().m_204039_(DEEP_BLUE_MARINE_MOBS);
    }

    private static boolean isBobsOriginiumDreamEntity(LivingEntity entity) {
        if (!isBobsOriginiumDreamLoaded()) {
            return false;
        }
        return entity.m_6095_().m_204039_(BOBS_ORIGINIUM_DREAM_ORI_CREATURES)
            || entity.m_6095_().m_204039_(BOBS_ORIGINIUM_DREAM_INFECT_ANIMALS);
    }

    private static boolean isDeepBlueLoaded() {
        return ModList.get().isLoaded(DEEP_BLUE_MOD_ID);
    }

    private static boolean isBobsOriginiumDreamLoaded() {
        return ModList.get().isLoaded(BOBS_ORIGINIUM_DREAM_MOD_ID);
    }

    private static void addDrop(LivingDropsEvent event, ItemStack stack) {
        // Stacks that fail this check add no entity, which covers an empty pool result from
        // rollThought.
        if (stack.m_41619_()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        // The item spawns at the victim's position, lifted half a block on the vertical axis.
        ItemEntity itemEntity = new ItemEntity(
            entity.m_9236_(),
            entity.m_20185_(),
            entity.m_20186_() + 0.5D,
            entity.m_20189_(),
            stack
        );
        itemEntity.m_32060_();
        event.getDrops().add(itemEntity);
    }

    /**
     * Type is rolled before rarity, so each roll consumes the random source in that order. If no
     * item of that type has the rolled rarity, any rarity of the same type is used. If that fails
     * too, no thought drops.
     */
    private static ItemStack rollThought(RandomSource random, int[] rarityWeights, int[] typeWeights) {
        ThoughtType type = weightedType(random, typeWeights);
        int rarity = weightedRarity(random, rarityWeights);
        List<Item> pool = pool(type, rarity);
        if (pool.isEmpty()) {
            pool = pool(type, -1);
        }
        if (pool.isEmpty()) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(pool.get(random.m_188503_(pool.size())));
    }

    /**
     * Subtracts weights in turn until the roll goes negative and returns the 1-based index. With
     * COMMON weights the total is 100, and a roll of 62 gives 62-50=12, then 12-30=-18, so rarity
     * 2.
     */
    private static int weightedRarity(RandomSource random, int[] weights) {
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        int roll = random.m_188503_(total);
        for (int index = 0; index < weights.length; index++) {
            roll -= weights[index];
            if (roll < 0) {
                return index + 1;
            }
        }
        return weights.length;
    }

    /**
     * Same cumulative scheme as weightedRarity. Weights longer than the three types would index
     * past the array.
     */
    private static ThoughtType weightedType(RandomSource random, int[] weights) {
        ThoughtType[] types = new ThoughtType[] {ThoughtType.LAST_WISH, ThoughtType.INSPIRATION, ThoughtType.CONCEPTION};
        int total = 0;
        for (int weight : weights) {
            total += weight;
        }
        int roll = random.m_188503_(total);
        for (int index = 0; index < weights.length; index++) {
            roll -= weights[index];
            if (roll < 0) {
                return types[index];
            }
        }
        // Fallback when the loop finds no index.
        return ThoughtType.LAST_WISH;
    }

    /**
     * A negative rarity merges every rarity of the type into a new list. A type with no items
     * gives an empty list.
     */
    private static List<Item> pool(ThoughtType type, int rarity) {
        Map<Integer, List<Item>> byRarity = cache().get(type);
        if (byRarity == null) {
            return List.of();
        }
        if (rarity < 0) {
            List<Item> all = new ArrayList<>();
            for (List<Item> list : byRarity.values()) {
                all.addAll(list);
            }
            return all;
        }
        return byRarity.getOrDefault(rarity, List.of());
    }

    /**
     * Double-checked locking builds the map at most once; later calls return the same instance
     * without locking.
     */
    private static Map<ThoughtType, Map<Integer, List<Item>>> cache() {
        Map<ThoughtType, Map<Integer, List<Item>>> cached = poolCache;
        if (cached == null) {
            synchronized (ThoughtDropService.class) {
                cached = poolCache;
                if (cached == null) {
                    cached = buildCache();
                    poolCache = cached;
                }
            }
        }
        return cached;
    }

    /**
     * Scans the item registry when first needed, keeping thought items grouped first by type and
     * then by their rarityLevel value.
     */
    private static Map<ThoughtType, Map<Integer, List<Item>>> buildCache() {
        Map<ThoughtType, Map<Integer, List<Item>>> cache = new EnumMap<>(ThoughtType.class);
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (!(item instanceof AbstractThoughtItem thoughtItem)) {
                continue;
            }
            // These three thoughts are excluded from random pools; THOUGHT_DESPAIR drops only
            // through the greatswordsman check.
            if (item == ModItems.THOUGHT_CEASE.get() || item == ModItems.THOUGHT_DESPAIR.get() || item == ModItems.THOUGHT_SALVATION.get()) {
                continue;
            }
            ThoughtType type = thoughtItem.thoughtType();
            // Items without a type cannot be placed in a pool and are skipped.
            if (type == null) {
                continue;
            }
            cache
                .computeIfAbsent(type, ignored -> new HashMap<>())
                .computeIfAbsent(thoughtItem.rarityLevel(), ignored -> new ArrayList<>())
                .add(item);
        }
        return cache;
    }
}
