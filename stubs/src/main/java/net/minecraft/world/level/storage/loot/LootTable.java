// Stand-in for net.minecraft.world.level.storage.loot.LootTable: pools rolled into item stacks.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(new ArrayList<>()); // EMPTY
    private final List<LootPool> pools;

    LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder m_79147_() { // lootTable
        return new Builder();
    }

    /**
     * Adds with no checks, whereas Forge rejects a pool once the table is frozen and rejects a
     * pool whose name is already used.
     */
    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (name.equals(pool.getName())) {
                return pool;
            }
        }
        return null;
    }

    public LootPool removePool(String name) {
        LootPool pool = getPool(name);
        pools.remove(pool);
        return pool;
    }

    public List<LootPool> getPools() {
        return pools;
    }

    public void m_79148_(LootContext context, Consumer<ItemStack> output) { // getRandomItemsRaw
        for (LootPool pool : pools) {
            pool.m_79053_(output, context);
        }
    }

    /**
     * Stacks are kept as rolled, with only empty ones dropped; the game also splits stacks larger
     * than their max size and Forge applies its global loot modifiers.
     */
    public List<ItemStack> getRandomItems(LootContext context) {
        List<ItemStack> items = new ArrayList<>();
        m_79148_(context, stack -> {
            if (!stack.m_41619_()) {
                items.add(stack);
            }
        });
        return items;
    }

    public List<ItemStack> m_287195_(LootParams params) { // getRandomItems
        return getRandomItems(new LootContext(params, RandomSource.m_216327_()));
    }

    /**
     * Reads only part of the loot table JSON: item entries naming registered items, random_chance
     * conditions, set_count functions, and constant or min/max numbers. Other kinds, quality,
     * bonus_rolls and pool functions are dropped without error, and missing rolls defaults to 1;
     * the game's loader reads all of these and requires rolls.
     */
    public static LootTable fromJson(JsonObject json) {
        Builder table = m_79147_();
        for (JsonElement poolElement : array(json, "pools")) {
            JsonObject poolJson = poolElement.getAsJsonObject();
            LootPool.Builder pool = LootPool.m_79043_().m_165133_(number(poolJson.get("rolls")));
            if (poolJson.has("name")) {
                pool.name(poolJson.get("name").getAsString());
            }
            for (JsonElement condition : array(poolJson, "conditions")) {
                Float chance = chance(condition.getAsJsonObject());
                if (chance != null) {
                    pool.m_79080_(LootItemRandomChanceCondition.m_81927_(chance));
                }
            }
            for (JsonElement entryElement : array(poolJson, "entries")) {
                JsonObject entry = entryElement.getAsJsonObject();
                if (!entry.has("name") || !entry.get("type").getAsString().endsWith("item")) {
                    continue;
                }
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(entry.get("name").getAsString()));
                if (item == null) {
                    continue;
                }
                LootPoolSingletonContainer.Builder<?> builder = LootItem.m_79579_(item);
                if (entry.has("weight")) {
                    builder.m_79707_(entry.get("weight").getAsInt());
                }
                for (JsonElement condition : array(entry, "conditions")) {
                    Float chance = chance(condition.getAsJsonObject());
                    if (chance != null) {
                        builder.m_79080_(LootItemRandomChanceCondition.m_81927_(chance));
                    }
                }
                for (JsonElement function : array(entry, "functions")) {
                    JsonObject functionJson = function.getAsJsonObject();
                    if (functionJson.get("function").getAsString().endsWith("set_count")) {
                        NumberProvider count = number(functionJson.get("count"));
                        builder.m_79078_(() -> setCount(count));
                    }
                }
                pool.m_79076_(builder);
            }
            table.m_79161_(pool);
        }
        return table.m_79167_();
    }

    private static LootItemFunction setCount(NumberProvider count) {
        return new LootItemFunction() {
            @Override
            public ItemStack apply(ItemStack stack, LootContext context) {
                stack.m_41764_(count.m_142683_(context));
                return stack;
            }

            @Override
            public net.minecraft.world.level.storage.loot.functions.LootItemFunctionType m_7162_() {
                return null;
            }
        };
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    private static Float chance(JsonObject condition) {
        return condition.get("condition").getAsString().endsWith("random_chance") ? condition.get("chance").getAsFloat() : null;
    }

    private static NumberProvider number(JsonElement json) {
        if (json == null) {
            return ConstantValue.m_165692_(1.0F);
        }
        if (json.isJsonPrimitive()) {
            return ConstantValue.m_165692_(json.getAsFloat());
        }
        JsonObject object = json.getAsJsonObject();
        return UniformGenerator.m_165780_(object.get("min").getAsFloat(), object.get("max").getAsFloat());
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder m_79161_(LootPool.Builder pool) { // withPool
            pools.add(pool.m_79082_());
            return this;
        }

        public LootTable m_79167_() { // build
            return new LootTable(pools);
        }
    }
}
