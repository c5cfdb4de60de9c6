// Stand-in for net.minecraft.world.level.storage.loot.LootContext.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
