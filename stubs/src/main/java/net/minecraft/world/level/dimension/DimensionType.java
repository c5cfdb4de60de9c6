// Stand-in for net.minecraft.world.level.dimension.DimensionType: height limits of a dimension
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, boolean hasSkyLight, boolean hasCeiling) {
    public static final DimensionType DEFAULT = new DimensionType(-64, 384, true, false);
}
