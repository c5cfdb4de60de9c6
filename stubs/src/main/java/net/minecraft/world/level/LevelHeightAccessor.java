// Stand-in for net.minecraft.world.level.LevelHeightAccessor: vertical build limits
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getHeight();

    int m_141937_(); // getMinBuildHeight

    default int m_151558_() { // getMaxBuildHeight
        return m_141937_() + getHeight();
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < m_141937_() || y >= m_151558_();
    }
}
