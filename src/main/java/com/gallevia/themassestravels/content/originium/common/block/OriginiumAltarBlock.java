/*
 * Links the altar block to its block entity: each placed block gets an OriginiumAltarBlockEntity,
 * and the block returns a ticker that sends every tick to that entity's tickClient or tickServer.
 * A ticker is returned only when the requested type is ORIGINIUM_ALTAR; for any other type the
 * result is null.
 */
package com.gallevia.themassestravels.content.originium.common.block;

import com.gallevia.themassestravels.common.block.GeoBlock;
import com.gallevia.themassestravels.content.originium.common.block.entity.OriginiumAltarBlockEntity;
import com.gallevia.themassestravels.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class OriginiumAltarBlock extends GeoBlock {

    public OriginiumAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Builds a new OriginiumAltarBlockEntity at the given position and state, and that entity
     * holds its own wave state.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OriginiumAltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When f_46443_ is set, the ticker calls tickClient, which takes no level argument.
        // Otherwise it casts lvl to ServerLevel, so tickServer is reached only on that branch.
        if (level.f_46443_) {
            return type == ModBlockEntities.ORIGINIUM_ALTAR.get()
                    ? (lvl, pos, st, blockEntity) -> ((OriginiumAltarBlockEntity) blockEntity).tickClient()
                    : null;
        }
        return type == ModBlockEntities.ORIGINIUM_ALTAR.get()
                ? (lvl, pos, st, blockEntity) -> ((OriginiumAltarBlockEntity) blockEntity).tickServer((ServerLevel) lvl)
                : null;
    }
}
