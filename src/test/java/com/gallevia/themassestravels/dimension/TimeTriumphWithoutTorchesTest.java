/*
 * Checks Time Triumph when torchesbecomesunlight is absent, and after a restart when the arena's
 * saved data already says it is built. The first test uses the horn and the compat factories,
 * which fall back to a vanilla entity and an empty drop. The second test places a stray block and
 * expects resetBattle to restore the arena from the saved mark alone.
 */
package com.gallevia.themassestravels.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.compat.external.OptionalBeaconHostileCompat;
import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionKeys;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;
import com.gallevia.themassestravels.content.dimension.common.world.TimeTriumphStructureSavedData;
import com.gallevia.themassestravels.content.timetriumph.common.service.TimeTriumphBattleService;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Time Triumph without torchesbecomesunlight, and after a restart with its arena already built. */
class TimeTriumphWithoutTorchesTest {
    @Test
    void withoutTheModTheHornRefusesAndWardensStandIn() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.m_284548_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PROPHETS_HORN.get()));
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        // The horn refuses here, which the check on the player right after the use shows.
        assertFalse(player.m_6117_());

        // The Frost Nova role and the beacon hostile both fall back to the same vanilla entity
        // type, and the Patriot drop comes back as an empty stack.
        assertEquals(EntityType.f_217015_, TorchRewardCompat.createBoss(level, TorchRewardCompat.ROLE_FROST_NOVA).m_6095_());
        assertEquals(EntityType.f_217015_, OptionalBeaconHostileCompat.create(level).m_6095_());
        assertTrue(TorchRewardCompat.battleDropFor(TorchRewardCompat.ROLE_PATRIOT).m_41619_());
    }

    @Test
    void aResetAfterARestartRestoresTheBuiltArena() {
        ServerLevel arena = TestGame.server().m_129880_(TimeTriumphDimensionKeys.LEVEL);
        // As a previous run left it: the arena built and marked placed, nothing loaded in this run.
        TimeTriumphStructureSavedData.get(arena).markPlaced();
        BlockPos truth = TimeTriumphDimensionService.TRUTH_BLOCK_POS;
        BlockPos stray = truth.m_7918_(0, 0, 3);
        arena.m_7731_(stray, Blocks.STONE.m_49966_(), 3);

        // The reset must clear the stray stone and leave the truth block in place even though this
        // run never built the arena.
        TimeTriumphBattleService.resetBattle(arena);
        assertTrue(arena.m_46859_(stray));
        assertEquals(ModBlocks.TIME_TRIUMPH.get(), arena.m_8055_(truth).m_60734_());
    }
}
