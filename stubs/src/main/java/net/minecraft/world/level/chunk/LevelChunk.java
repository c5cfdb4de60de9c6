// Stand-in for net.minecraft.world.level.chunk.LevelChunk: a loaded chunk column, a view onto its level
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    public Level getLevel() {
        return level;
    }

    /**
     * A fresh copy each call, unlike Minecraft's live map.
     */
    public Map<BlockPos, BlockEntity> m_62954_() { // getBlockEntities
        return blockEntitiesInChunk();
    }
}
