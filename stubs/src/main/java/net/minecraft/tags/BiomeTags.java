// Stand-in for net.minecraft.tags.BiomeTags: vanilla biome tags
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    public static final TagKey<Biome> f_207603_ = create("is_ocean"); // IS_OCEAN
    public static final TagKey<Biome> f_207604_ = create("is_beach"); // IS_BEACH
    public static final TagKey<Biome> f_207605_ = create("is_river"); // IS_RIVER

    private static TagKey<Biome> create(String name) {
        return TagKey.m_203882_(Registries.BIOME, new ResourceLocation("minecraft", name));
    }
}
