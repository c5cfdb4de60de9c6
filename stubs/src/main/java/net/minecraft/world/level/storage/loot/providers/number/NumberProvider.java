// Stand-in for net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a number drawn per roll.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float m_142688_(LootContext context); // getFloat

    default int m_142683_(LootContext context) { // getInt
        return Math.round(m_142688_(context));
    }
}
