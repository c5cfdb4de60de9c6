// Stand-in for net.minecraft.world.level.storage.loot.functions.LootItemFunction: changes a rolled stack.
package net.minecraft.world.level.storage.loot.functions;

import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType m_7162_(); // getType

    @FunctionalInterface
    interface Builder {
        LootItemFunction m_7453_(); // build
    }
}
