// Stand-in for net.minecraft.world.level.storage.loot.LootPool.
package net.minecraft.world.level.storage.loot;

public class LootPool {
}
