// Stand-in for net.minecraft.world.level.ChunkPos.
package net.minecraft.world.level;

public class ChunkPos {
}
