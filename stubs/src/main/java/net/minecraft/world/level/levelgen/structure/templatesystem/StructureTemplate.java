// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: blocks read from a structure .nbt
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    private BlockPos size = BlockPos.ZERO;

    public record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    public BlockPos getSize() {
        return size;
    }

    public List<BlockInfo> blocks() {
        return blocks;
    }

    /**
     * Reads only the single "palette" list and the block entries, ignoring a "palettes" list and
     * "entities", which the game's loader reads.
     */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = sizeTag.size() == 3 ? new BlockPos(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2)) : BlockPos.ZERO;
        ListTag paletteTag = tag.m_128437_("palette", 10);
        BlockState[] palette = new BlockState[paletteTag.size()];
        for (int i = 0; i < palette.length; i++) palette[i] = NbtUtils.m_247651_(blockLookup, paletteTag.m_128728_(i));
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.m_128728_(i);
            ListTag p = b.m_128437_("pos", 3);
            int state = b.m_128451_("state");
            if (state < 0 || state >= palette.length) continue;
            blocks.add(new BlockInfo(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)), palette[state], b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
    }

    /**
     * Pivot, settings and random are ignored, so no rotation, mirroring or processors apply and no
     * entities are placed, unlike the game's placement.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) { // placeInWorld
        if (blocks.isEmpty()) return false;
        for (BlockInfo info : blocks) {
            BlockPos at = pos.m_121955_(info.pos());
            if (level.m_7731_(at, info.state(), flags) && info.nbt() != null) {
                BlockEntity be = level.m_7702_(at);
                if (be != null) {
                    CompoundTag nbt = info.nbt().m_6426_();
                    nbt.m_128405_("x", at.m_123341_());
                    nbt.m_128405_("y", at.m_123342_());
                    nbt.m_128405_("z", at.m_123343_());
                    be.m_142466_(nbt);
                }
            }
        }
        return true;
    }
}
