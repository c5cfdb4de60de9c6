/*
 * Turns a right-click on the time triumph block into a battle action on the server. Its block
 * entity gives the click a target and drives the GeckoLib animation.
 */
package com.gallevia.themassestravels.content.timetriumph.common.block;

import com.gallevia.themassestravels.common.block.GeoBlock;
import com.gallevia.themassestravels.content.timetriumph.common.block.entity.TimeTriumphBlockEntity;
import com.gallevia.themassestravels.content.timetriumph.common.service.TimeTriumphBattleService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class TimeTriumphBlock extends GeoBlock {
    public TimeTriumphBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // On the client it reports success straight away, so the hand swings without any battle
        // logic running there.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // The battle service is called only if a TimeTriumphBlockEntity is present at the position
        // and the clicker is a server player. CONSUME then stops any other use handling for this
        // click.
        if (level.m_7702_(pos) instanceof TimeTriumphBlockEntity && player instanceof ServerPlayer serverPlayer) {
            TimeTriumphBattleService.onTruthBlockUsed(serverPlayer, pos, hand);
            return InteractionResult.CONSUME;
        }

        // It falls back to PASS if the block entity is missing or of another type, so normal item
        // use can still proceed.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A new block entity is created for each placed block. The click handler above depends on
        // it being there.
        return new TimeTriumphBlockEntity(pos, state);
    }
}
