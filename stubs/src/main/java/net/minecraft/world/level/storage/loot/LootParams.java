// Stand-in for net.minecraft.world.level.storage.loot.LootParams: the level and parameters of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel m_287258_() { // getLevel
        return level;
    }

    public boolean m_287281_(LootContextParam<?> param) { // hasParam
        return params.containsKey(param);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_287261_(LootContextParam<T> param) { // getParameter
        T value = (T) params.get(param);
        if (value == null) {
            throw new NoSuchElementException(param.toString());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_287159_(LootContextParam<T> param) { // getParamOrNull
        return (T) params.get(param);
    }

    public float m_287254_() { // getLuck
        return luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel m_287258_() { // getLevel
            return level;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) { // withParameter
            params.put(param, value);
            return this;
        }

        public <T> Builder m_287289_(LootContextParam<T> param, T value) { // withOptionalParameter
            if (value == null) {
                params.remove(param);
            } else {
                params.put(param, value);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) { // getOptionalParameter
            return (T) params.get(param);
        }

        public Builder m_287239_(float luck) { // withLuck
            this.luck = luck;
            return this;
        }

        /**
         * Takes no parameter set and checks nothing; the game's create takes one and throws when a
         * required parameter is missing or a disallowed one is present.
         */
        public LootParams create() {
            return new LootParams(level, new IdentityHashMap<>(params), luck);
        }
    }
}
