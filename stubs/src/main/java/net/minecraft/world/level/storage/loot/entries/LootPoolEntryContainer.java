// Stand-in for net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: a pool entry behind conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Has no expand step like the game's entries, so a composite entry cannot offer its children as
 * choices.
 */
public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] f_79636_; // conditions

    protected LootPoolEntryContainer(LootItemCondition[] conditions) {
        this.f_79636_ = conditions;
    }

    public final boolean m_79639_(LootContext context) { // canRun
        for (LootItemCondition condition : f_79636_) {
            if (!condition.test(context)) {
                return false;
            }
        }
        return true;
    }

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T m_6897_(); // getThis

        public T m_79080_(LootItemCondition.Builder condition) { // when
            conditions.add(condition.m_6409_());
            return m_6897_();
        }

        protected LootItemCondition[] m_79081_() { // getConditions
            return conditions.toArray(new LootItemCondition[0]);
        }

        public abstract LootPoolEntryContainer m_7512_(); // build
    }
}
