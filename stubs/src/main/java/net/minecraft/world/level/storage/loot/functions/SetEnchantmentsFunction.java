// Stand-in for net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction.
package net.minecraft.world.level.storage.loot.functions;

public class SetEnchantmentsFunction {
}
