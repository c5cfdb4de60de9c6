// Stand-in for net.minecraft.world.level.biome.Biomes.
package net.minecraft.world.level.biome;

public class Biomes {
}
