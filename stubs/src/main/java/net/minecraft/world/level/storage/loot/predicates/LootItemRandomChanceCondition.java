// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition: passes with a fixed chance.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public class LootItemRandomChanceCondition implements LootItemCondition {
    final float f_81921_; // probability

    LootItemRandomChanceCondition(float probability) {
        this.f_81921_ = probability;
    }

    @Override
    public boolean test(LootContext context) {
        return context.m_230907_().m_188501_() < f_81921_;
    }

    public static LootItemCondition.Builder m_81927_(float probability) { // randomChance
        return () -> new LootItemRandomChanceCondition(probability);
    }
}
