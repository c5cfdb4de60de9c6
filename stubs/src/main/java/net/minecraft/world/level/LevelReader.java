// Stand-in for net.minecraft.world.level.LevelReader: read access to a level (blocks, biomes, heights)
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, CollisionGetter {
    Holder<Biome> m_204166_(BlockPos pos); // getBiome

    ChunkAccess m_46865_(BlockPos pos); // getChunk

    boolean m_5776_(); // isClientSide

    /**
     * Scans the column block by block from the top on every call, whereas Minecraft reads the
     * chunk's stored heightmap.
     */
    default int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.isOpaque(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { // getHeightmapPos
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    default boolean m_46859_(BlockPos pos) { // isEmptyBlock
        return m_8055_(pos).m_60795_();
    }
}
