// Stand-in for net.minecraft.world.level.storage.loot.functions.LootItemFunctionType.
package net.minecraft.world.level.storage.loot.functions;

public class LootItemFunctionType {
}
