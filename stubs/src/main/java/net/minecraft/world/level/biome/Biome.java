// Stand-in for net.minecraft.world.level.biome.Biome: a biome (no generation data)
package net.minecraft.world.level.biome;

public class Biome {
}
