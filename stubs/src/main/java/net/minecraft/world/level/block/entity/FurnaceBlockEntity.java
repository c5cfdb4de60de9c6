// Stand-in for net.minecraft.world.level.block.entity.FurnaceBlockEntity: the plain furnace's block entity
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58917_, pos, state);
    }
}
