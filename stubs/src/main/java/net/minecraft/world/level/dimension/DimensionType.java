// Stand-in for net.minecraft.world.level.dimension.DimensionType: height limits and sky effects of a dimension
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(int minY, int height, boolean hasSkyLight, boolean hasCeiling, ResourceLocation effectsLocation) {
    public static final DimensionType DEFAULT = new DimensionType(-64, 384, true, false, new ResourceLocation("overworld"));
}
