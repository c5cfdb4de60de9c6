// Stand-in for net.minecraft.world.level.storage.loot.providers.number.UniformGenerator: a uniform number in a range.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public final class UniformGenerator implements NumberProvider {
    final NumberProvider f_165773_; // min
    final NumberProvider f_165774_; // max

    UniformGenerator(NumberProvider min, NumberProvider max) {
        this.f_165773_ = min;
        this.f_165774_ = max;
    }

    public static UniformGenerator m_165780_(float min, float max) { // between
        return new UniformGenerator(ConstantValue.m_165692_(min), ConstantValue.m_165692_(max));
    }

    /**
     * When max is below min this returns min, where the game's UniformGenerator throws because its
     * random bound is not positive.
     */
    @Override
    public int m_142683_(LootContext context) {
        int min = f_165773_.m_142683_(context);
        int max = f_165774_.m_142683_(context);
        return max <= min ? min : min + context.m_230907_().m_188503_(max - min + 1);
    }

    @Override
    public float m_142688_(LootContext context) {
        float min = f_165773_.m_142688_(context);
        float max = f_165774_.m_142688_(context);
        return min + context.m_230907_().m_188501_() * (max - min);
    }
}
