// Stand-in for snownee.jade.api.BlockAccessor: a looked-at block
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Jade's BlockAccessor also gives the hit result and the side that was looked at; this stub omits
 * both.
 */
public interface BlockAccessor extends Accessor<BlockEntity> {
    Block getBlock();

    BlockState getBlockState();

    BlockEntity getBlockEntity();

    BlockPos getPosition();
}
