// Stand-in for net.minecraft.world.level.storage.loot.LootPool: weighted entries rolled a number of times.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    final LootPoolEntryContainer[] f_79023_; // entries
    final LootItemCondition[] f_79024_; // conditions
    final LootItemFunction[] f_79027_; // functions
    private NumberProvider rolls;
    private NumberProvider bonusRolls;

    LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, LootItemFunction[] functions,
             NumberProvider rolls, NumberProvider bonusRolls, String name) {
        this.f_79023_ = entries;
        this.f_79024_ = conditions;
        this.f_79027_ = functions;
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NumberProvider getRolls() {
        return rolls;
    }

    /**
     * No frozen check here; the Forge pool rejects a rolls change once the pool has been frozen.
     */
    public void setRolls(NumberProvider rolls) {
        this.rolls = rolls;
    }

    public List<LootPoolEntryContainer> getEntries() {
        return List.of(f_79023_);
    }

    /**
     * Only LootPoolSingletonContainer entries become candidates, and other entry kinds are
     * skipped; the game's pool instead expands composite entries into their children before
     * weighing them.
     */
    private void addRandomItem(Consumer<ItemStack> output, LootContext context) {
        List<LootPoolSingletonContainer> candidates = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer entry : f_79023_) {
            if (entry instanceof LootPoolSingletonContainer single && single.m_7067_(context.m_78945_()) > 0
                    && single.m_79639_(context)) {
                candidates.add(single);
                total += single.m_7067_(context.m_78945_());
            }
        }
        if (candidates.isEmpty()) {
            return;
        }
        // A random number is drawn even when there is one candidate, so the random sequence moves
        // on; the game takes a lone candidate without drawing.
        int pick = context.m_230907_().m_188503_(total);
        for (LootPoolSingletonContainer candidate : candidates) {
            pick -= candidate.m_7067_(context.m_78945_());
            if (pick < 0) {
                candidate.m_6941_(output, context);
                return;
            }
        }
    }

    public void m_79053_(Consumer<ItemStack> output, LootContext context) { // addRandomItems
        for (LootItemCondition condition : f_79024_) {
            if (!condition.test(context)) {
                return;
            }
        }
        Consumer<ItemStack> decorated = stack -> {
            for (LootItemFunction function : f_79027_) {
                stack = function.apply(stack, context);
            }
            output.accept(stack);
        };
        int count = rolls.m_142683_(context) + (int) Math.floor(bonusRolls.m_142688_(context) * context.m_78945_());
        for (int i = 0; i < count; i++) {
            addRandomItem(decorated, context);
        }
    }

    public static Builder m_79043_() { // lootPool
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private NumberProvider bonusRolls = ConstantValue.m_165692_(0.0F);
        private String name;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) { // setRolls
            this.rolls = rolls;
            return this;
        }

        public Builder m_165135_(NumberProvider bonusRolls) { // setBonusRolls
            this.bonusRolls = bonusRolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) { // add
            entries.add(entry.m_7512_());
            return this;
        }

        public Builder m_79080_(LootItemCondition.Builder condition) { // when
            conditions.add(condition.m_6409_());
            return this;
        }

        public Builder m_79078_(LootItemFunction.Builder function) { // apply
            functions.add(function.m_7453_());
            return this;
        }

        public LootPool m_79082_() { // build
            return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions.toArray(new LootItemCondition[0]),
                    functions.toArray(new LootItemFunction[0]), rolls, bonusRolls, name);
        }
    }
}
