// Stand-in for net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction.
package net.minecraft.world.level.storage.loot.functions;

public class LootItemConditionalFunction {
}
