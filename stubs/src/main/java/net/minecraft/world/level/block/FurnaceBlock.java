// Stand-in for net.minecraft.world.level.block.FurnaceBlock: the plain furnace, which holds a furnace block entity
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No ticker here, unlike Minecraft's furnace.
 */
public class FurnaceBlock extends Block implements EntityBlock {
    public FurnaceBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { // newBlockEntity
        return new FurnaceBlockEntity(pos, state);
    }
}
