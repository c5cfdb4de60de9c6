// Stand-in for net.minecraft.stats.StatType: a kind of statistic keyed by a value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public boolean m_12897_(T value) { // contains
        return map.containsKey(value);
    }

    public Stat<T> m_12902_(T value) { // get
        return map.computeIfAbsent(value, key -> new Stat<>(this, key));
    }

    public String getName() {
        return name;
    }
}
