// Stand-in for net.minecraft.stats.Stat: one statistic counter id.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public StatType<T> m_12859_() { // getType
        return type;
    }

    public T m_12867_() { // getValue
        return value;
    }

    @Override
    public String toString() {
        return type.getName() + ":" + value;
    }
}
