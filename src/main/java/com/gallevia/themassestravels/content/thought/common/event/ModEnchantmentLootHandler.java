/*
 * Adds enchanted-book pools to chest loot tables as they load. The seven mod structure chest
 * tables get a pool of Thought Plunderer books only, and seven vanilla structure chests get a pool
 * covering every level of eleven mod enchantments. Each pool rolls once and only if its random
 * chance passes, and a table receives only one pool, so a chest gains at most one book from this
 * handler. Within a pool, lower levels are weighted to appear more often.
 */
package com.gallevia.themassestravels.content.thought.common.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.registry.ModEnchantments;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ModEnchantmentLootHandler {
    /**
     * Chance per generated chest that the pool yields a book at all: 12 in 100 vanilla chests,
     * against 20 in 100 mod structure chests.
     */
    private static final float VANILLA_BOOK_CHANCE = 0.12F;
    private static final float MOD_STRUCTURE_BOOK_CHANCE = 0.20F;

    /**
     * Set.of throws on duplicate entries, so listing a table id twice fails when this class loads.
     */
    private static final Set<ResourceLocation> VANILLA_CHEST_TABLES = Set.of(
            new ResourceLocation("minecraft", "chests/desert_pyramid"),
            new ResourceLocation("minecraft", "chests/jungle_temple"),
            new ResourceLocation("minecraft", "chests/nether_bridge"),
            new ResourceLocation("minecraft", "chests/stronghold_corridor"),
            new ResourceLocation("minecraft", "chests/stronghold_crossing"),
            new ResourceLocation("minecraft", "chests/stronghold_library"),
            new ResourceLocation("minecraft", "chests/end_city_treasure")
    );

    private static final Set<ResourceLocation> MOD_STRUCTURE_CHEST_TABLES = Set.of(
            TheMassesTravelsMod.id("chests/place_in_memory"),
            TheMassesTravelsMod.id("chests/place_in_memory_apoptosis"),
            TheMassesTravelsMod.id("chests/all_or_noth_01"),
            TheMassesTravelsMod.id("chests/all_or_noth_02"),
            TheMassesTravelsMod.id("chests/all_or_noth_03"),
            TheMassesTravelsMod.id("chests/all_or_noth_04"),
            TheMassesTravelsMod.id("chests/all_or_noth_05")
    );

    /**
     * get() is called on each of these when a matching table loads, so all must be registered
     * before loot tables load.
     */
    private static final List<RegistryObject<Enchantment>> VANILLA_LOOT_ENCHANTMENTS = List.of(
            ModEnchantments.APOPTOSIS,
            ModEnchantments.COMBUSTION,
            ModEnchantments.CORROSION,
            ModEnchantments.SPELL_TEMPERING,
            ModEnchantments.APOPTOSIS_PROTECTION,
            ModEnchantments.MAGIC_PROTECTION,
            ModEnchantments.COMBUSTION_PROTECTION,
            ModEnchantments.CORROSION_PROTECTION,
            ModEnchantments.ARMOR_BREAKER,
            ModEnchantments.MAGIC_PENETRATION,
            ModEnchantments.THOUGHT_PLUNDERER
    );

    private ModEnchantmentLootHandler() {
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();

        // Mod tables are checked first and return early, so a table listed in both sets still gets
        // only the Thought Plunderer pool.
        if (MOD_STRUCTURE_CHEST_TABLES.contains(tableId)) {
            event.getTable().addPool(thoughtPlundererPool());
            return;
        }

        if (VANILLA_CHEST_TABLES.contains(tableId)) {
            event.getTable().addPool(vanillaEnchantmentPool());
        }
    }

    private static LootPool thoughtPlundererPool() {
        // One roll, kept only on a 20% chance. Thought Plunderer levels 1 to 3 are weighted 8:6:4,
        // about 44%, 33% and 22% of the books.
        LootPool.Builder pool = LootPool.m_79043_()
                .name("sarkazs_furnace_side_fables:thought_plunderer_book")
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(MOD_STRUCTURE_BOOK_CHANCE));
        addBookLevels(pool, ModEnchantments.THOUGHT_PLUNDERER.get());
        return pool.m_79082_();
    }

    private static LootPool vanillaEnchantmentPool() {
        // All levels of all eleven enchantments share one weighted roll, so enchantments with more
        // levels take a larger share. For example, a three-level enchantment adds weight 18 in
        // total, while a one-level one adds only 8.
        LootPool.Builder pool = LootPool.m_79043_()
                .name("sarkazs_furnace_side_fables:mod_enchantment_books")
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(VANILLA_BOOK_CHANCE));

        for (RegistryObject<Enchantment> enchantment : VANILLA_LOOT_ENCHANTMENTS) {
            addBookLevels(pool, enchantment.get());
        }

        return pool.m_79082_();
    }

    private static void addBookLevels(LootPool.Builder pool, Enchantment enchantment) {
        // The upper bound is each enchantment's own max level, so the pool gets one entry per
        // level.
        for (int level = 1; level <= enchantment.m_6586_(); level++) {
            // Lower levels are more common: 8, 6, 4, then 1 for any higher level
            int weight = level <= 3 ? 10 - level * 2 : 1;
            // Each entry is a plain book with a single enchantment at exactly this level, which
            // the enchant function turns into an enchanted book.
            pool.m_79076_(LootItem.m_79579_(Items.f_42690_)
                    .m_79707_(weight)
                    .m_79078_(new SetEnchantmentsFunction.Builder(false)
                            .m_165374_(enchantment, ConstantValue.m_165692_(level))));
        }
    }
}
