// Stand-in for net.minecraft.world.level.storage.loot.LootContext: parameters plus the random source of one roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource m_230907_() { // getRandom
        return random;
    }

    public ServerLevel m_78952_() { // getLevel
        return params.m_287258_();
    }

    public boolean m_78936_(LootContextParam<?> param) { // hasParam
        return params.m_287281_(param);
    }

    public <T> T m_165124_(LootContextParam<T> param) { // getParamOrNull
        return params.m_287159_(param);
    }

    public <T> T m_165125_(LootContextParam<T> param) { // getParam
        return params.m_287261_(param);
    }

    public float m_78945_() { // getLuck
        return params.m_287254_();
    }
}
