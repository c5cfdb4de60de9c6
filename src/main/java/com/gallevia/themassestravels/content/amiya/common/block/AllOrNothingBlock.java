/*
 * Altar block that creates its block entity, attaches a ticker only on the server and routes
 * right-clicks to that entity. A click first tries to start the ritual with the held item. If that
 * fails and the clicker is a server player, it tries the return to the overworld instead. Success
 * on either consumes the click; otherwise the click passes on.
 */
package com.gallevia.themassestravels.content.amiya.common.block;

import com.gallevia.themassestravels.common.block.GeoBlock;
import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;
import com.gallevia.themassestravels.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Altar block: its entity charges and runs the ritual on the server.
 */
public final class AllOrNothingBlock extends GeoBlock {

    public AllOrNothingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every placed altar gets a new block entity at its own position.
        return new AllOrNothingBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client side no ticker is returned, so charging and the ritual only advance in the
        // server world.
        if (level.f_46443_) {
            return null;
        }
        // The ticker is only handed out for the altar's registered type, and the cast in the
        // lambda relies on that check.
        return type == ModBlockEntities.ALL_OR_NOTHING.get()
                ? (lvl, pos, st, blockEntity) -> AllOrNothingBlockEntity.serverTick(lvl, pos, st, (AllOrNothingBlockEntity) blockEntity)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (level.f_46443_) {
            // The client reports success without touching the altar; the outcome is decided by the
            // server's own call.
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof AllOrNothingBlockEntity altar) {
            // Without an ending item in hand the altar offers the way back to the overworld.
            if (altar.tryBeginRitual(player, hand)
                    || (player instanceof ServerPlayer serverPlayer && altar.tryReturnToOverworld(serverPlayer))) {
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }
}
