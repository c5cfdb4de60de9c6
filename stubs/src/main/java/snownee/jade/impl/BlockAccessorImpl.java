// Stand-in for snownee.jade.impl.BlockAccessorImpl: a looked-at block with its server data
package snownee.jade.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;

public record BlockAccessorImpl(Level level, Player player, CompoundTag serverData, BlockState blockState, BlockPos position,
        BlockEntity blockEntity) implements BlockAccessor {
    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }

    @Override
    public BlockEntity getTarget() {
        return blockEntity;
    }

    @Override
    public Block getBlock() {
        return blockState.m_60734_(); // getBlock
    }

    @Override
    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }
}
