// Stand-in for net.minecraft.world.level.chunk.ChunkAccess: one chunk column of a level
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final Level level;
    protected final ChunkPos chunkPos;

    protected ChunkAccess(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    /**
     * Asks the level for any position, even one outside this chunk; the game's chunks read their
     * own block sections.
     */
    public BlockState getBlockState(BlockPos pos) {
        return level.m_8055_(pos);
    }

    public Map<BlockPos, BlockEntity> blockEntitiesInChunk() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, be) -> {
            if (pos.m_123341_() >> 4 == chunkPos.f_45578_ && pos.m_123343_() >> 4 == chunkPos.f_45579_) out.put(pos, be);
        });
        return out;
    }
}
