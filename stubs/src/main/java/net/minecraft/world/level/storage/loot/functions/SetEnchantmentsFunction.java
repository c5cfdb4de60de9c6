// Stand-in for net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction: puts chosen enchantments on the stack.
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetEnchantmentsFunction extends LootItemConditionalFunction {
    final Map<Enchantment, NumberProvider> f_165333_; // enchantments
    final boolean f_165334_; // add

    SetEnchantmentsFunction(LootItemCondition[] conditions, Map<Enchantment, NumberProvider> enchantments, boolean add) {
        super(conditions);
        this.f_165333_ = Map.copyOf(enchantments);
        this.f_165334_ = add;
    }

    /**
     * Returns null where the game returns the registered set_enchantments type.
     */
    @Override
    public LootItemFunctionType m_7162_() {
        return null;
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        f_165333_.forEach((enchantment, level) -> levels.put(enchantment, level.m_142683_(context)));
        if (stack.m_150930_(Items.f_42690_)) {
            ItemStack book = new ItemStack(Items.f_42690_);
            levels.forEach((enchantment, level) -> EnchantedBookItem.m_41153_(book, new EnchantmentInstance(enchantment, level)));
            return book;
        }
        // With add false, the stack's existing enchantments are dropped; the game keeps them and
        // overwrites only the listed ones.
        Map<Enchantment, Integer> current = f_165334_ ? EnchantmentHelper.m_44831_(stack) : new LinkedHashMap<>();
        levels.forEach((enchantment, level) -> current.merge(enchantment, level, f_165334_ ? Integer::sum : (a, b) -> b));
        current.entrySet().removeIf(entry -> entry.getValue() <= 0);
        EnchantmentHelper.m_44865_(current, stack);
        return stack;
    }

    public static class Builder implements LootItemFunction.Builder {
        private final Map<Enchantment, NumberProvider> enchantments = new LinkedHashMap<>();
        private final boolean add;

        public Builder() {
            this(false);
        }

        public Builder(boolean add) {
            this.add = add;
        }

        public Builder m_165374_(Enchantment enchantment, NumberProvider level) { // withEnchantment
            enchantments.put(enchantment, level);
            return this;
        }

        @Override
        public LootItemFunction m_7453_() {
            return new SetEnchantmentsFunction(new LootItemCondition[0], enchantments, add);
        }
    }
}
