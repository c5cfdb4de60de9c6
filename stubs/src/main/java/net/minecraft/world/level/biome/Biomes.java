// Stand-in for net.minecraft.world.level.biome.Biomes: vanilla biome keys
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biomes {
    public static final ResourceKey<Biome> PLAINS = register("plains");
    public static final ResourceKey<Biome> f_48215_ = register("mushroom_fields"); // MUSHROOM_FIELDS
    public static final ResourceKey<Biome> f_48182_ = register("ice_spikes"); // ICE_SPIKES
    public static final ResourceKey<Biome> f_151785_ = register("lush_caves"); // LUSH_CAVES
    public static final ResourceKey<Biome> f_151784_ = register("dripstone_caves"); // DRIPSTONE_CAVES
    public static final ResourceKey<Biome> f_220594_ = register("deep_dark"); // DEEP_DARK

    /**
     * Also registers an empty Biome under each key, whereas Minecraft's Biomes only creates the
     * keys.
     */
    private static ResourceKey<Biome> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        BuiltInRegistries.registry(Registries.BIOME).register(id, new Biome());
        return ResourceKey.m_135785_(Registries.BIOME, id);
    }
}
