// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemRandomChanceCondition {
}
