// Stand-in for net.minecraft.world.level.levelgen.structure.BoundingBox: integer block box (inclusive)
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * Swaps inverted corners silently; the game logs an error first, or throws in development.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    public boolean m_71051_(Vec3i v) { // isInside
        return v.m_123341_() >= minX && v.m_123341_() <= maxX && v.m_123343_() >= minZ && v.m_123343_() <= maxZ && v.m_123342_() >= minY && v.m_123342_() <= maxY;
    }

    public int minX() { return minX; }

    public int minY() { return minY; }

    public int minZ() { return minZ; }

    public int maxX() { return maxX; }

    public int maxY() { return maxY; }

    public int maxZ() { return maxZ; }
}
