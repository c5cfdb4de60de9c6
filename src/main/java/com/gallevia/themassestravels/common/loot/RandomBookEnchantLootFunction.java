/*
 * Loot function registered as "random_book_enchant" that returns bookStack carrying one random
 * enchantment. Each apply builds the candidate pool from the enchantment registry, skipping ids in
 * EXCLUDED and entries failing m_6592_. It then picks an enchantment uniformly and a level from
 * the loot context's random source. EXCLUDED is one static list shared by every instance, and
 * exclude() changes it for all later applies. The serializer stores only conditions, so the JSON
 * takes no options.
 */
package com.gallevia.themassestravels.common.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public final class RandomBookEnchantLootFunction extends LootItemConditionalFunction {
    /**
     * This register must be attached to the mod event bus, or TYPE.get() in m_7162_ fails.
     */
    public static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTIONS =
            DeferredRegister.create(Registries.f_257015_, "sarkazs_furnace_side_fables");

    public static final RegistryObject<LootItemFunctionType> TYPE =
            LOOT_FUNCTIONS.register("random_book_enchant", () -> new LootItemFunctionType(new Serializer()));

    // 全局禁用集合：注册表ID
    private static final List<ResourceLocation> EXCLUDED = new ArrayList<>();

    static {
        // 默认排除的附魔
        EXCLUDED.add(new ResourceLocation("sarkazs_furnace_side_fables", "annihilation"));
        EXCLUDED.add(new ResourceLocation("sarkazs_furnace_side_fables", "true_reduction"));
    }

    private RandomBookEnchantLootFunction(LootItemCondition[] conditions) {
        super(conditions);
    }

    /**
     * Duplicate ids are ignored. Because the pool is rebuilt on every apply, a new exclusion
     * affects the very next loot roll.
     */
    public static void exclude(final ResourceLocation id) {
        if (!EXCLUDED.contains(id)) {
            EXCLUDED.add(id);
        }
    }

    @Override
    public @NotNull LootItemFunctionType m_7162_() {
        return TYPE.get();
    }

    @Override
    protected @NotNull ItemStack m_7372_(final ItemStack stack, final LootContext context) {
        // 传入的 stack 已是附魔书时直接使用
        ItemStack bookStack = stack.m_150930_(Items.f_42690_) ? stack : new ItemStack(Items.f_42690_);

        // 构建候选池：从注册表遍历，然后排除 EXCLUDED 列表
        final List<Enchantment> pool = new ArrayList<>();
        for (final Enchantment ench : BuiltInRegistries.f_256876_) {
            if (ench == null) continue;
            final ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(ench);
            if (id == null) continue;
            if (EXCLUDED.contains(id)) continue;
            // Entries failing m_6592_ never enter the pool, even when they are not excluded.
            if (!ench.m_6592_()) continue;
            pool.add(ench);
        }

        // With an empty pool, the book is returned without any enchantment written.
        if (pool.isEmpty()) {
            return bookStack;
        }

        // 在 1-3 级之间选择
        final Enchantment chosen = pool.get(context.m_230907_().m_188503_(pool.size()));
        // The level is drawn without looking at the chosen enchantment's own level limits.
        final int level = 1 + context.m_230907_().m_188503_(3);

        // 把附魔写入到书的数据
        EnchantmentHelper.m_44865_(Map.of(chosen, level), bookStack);

        return bookStack;
    }

    /**
     * Writes nothing beyond the superclass fields and reads back only the conditions.
     */
    public static final class Serializer extends LootItemConditionalFunction.Serializer<RandomBookEnchantLootFunction> {
        @Override
        public void m_6170_(JsonObject json, RandomBookEnchantLootFunction fn, JsonSerializationContext ctx) {
            super.m_6170_(json, fn, ctx);
        }

        @Override
        public RandomBookEnchantLootFunction m_6821_(JsonObject json, JsonDeserializationContext ctx, LootItemCondition[] conditions) {
            return new RandomBookEnchantLootFunction(conditions);
        }
    }
}
