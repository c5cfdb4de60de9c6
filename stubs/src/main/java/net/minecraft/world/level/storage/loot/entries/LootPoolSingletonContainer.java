// Stand-in for net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: a weighted entry giving one stack.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int f_79675_; // weight
    protected final int f_79676_; // quality
    protected final LootItemFunction[] f_79677_; // functions

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.f_79675_ = weight;
        this.f_79676_ = quality;
        this.f_79677_ = functions;
    }

    public int m_7067_(float luck) { // getWeight
        return Math.max((int) Math.floor(f_79675_ + f_79676_ * luck), 0);
    }

    public void m_6941_(Consumer<ItemStack> output, LootContext context) { // createItemStack
        m_6948_(stack -> {
            for (LootItemFunction function : f_79677_) {
                stack = function.apply(stack, context);
            }
            output.accept(stack);
        }, context);
    }

    protected abstract void m_6948_(Consumer<ItemStack> output, LootContext context); // createItemStack

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int f_79676_ = 1; // weight
        protected int f_79677_; // quality
        private final List<LootItemFunction> functions = new ArrayList<>();

        public T m_79078_(LootItemFunction.Builder function) { // apply
            functions.add(function.m_7453_());
            return m_6897_();
        }

        protected LootItemFunction[] m_79684_() { // getFunctions
            return functions.toArray(new LootItemFunction[0]);
        }

        public T m_79707_(int weight) { // setWeight
            this.f_79676_ = weight;
            return m_6897_();
        }

        public T m_79711_(int quality) { // setQuality
            this.f_79677_ = quality;
            return m_6897_();
        }
    }
}
