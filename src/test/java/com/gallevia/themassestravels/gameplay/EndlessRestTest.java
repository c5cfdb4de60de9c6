/*
 * End-to-end tests for the Endless Rest dimension rules. A baseline in the starting level shows
 * that the same right click, block break and machine placement pass there. The player is then
 * moved into Endless Rest, where those actions are refused and exactly one chat message is
 * expected. Each action is driven through the Forge event bus or the item's own use method, as a
 * real client action would be. Finally, a player with no shield and one life left dies near an
 * altar-summoned Amiya, and her saved data is checked for a pending reset.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionKeys;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class EndlessRestTest {
    /**
     * Equips the stack, then fires a right-click-block event at the top face of pos. It checks
     * that a refused click reports FAIL and an allowed one PASS, and returns true only when a
     * handler cancelled the event.
     */
    private static boolean clickWith(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
        boolean refused = MinecraftForge.EVENT_BUS.post(click);
        assertEquals(refused ? InteractionResult.FAIL : InteractionResult.PASS, click.getCancellationResult());
        return refused;
    }

    private static boolean breaks(ServerPlayer player, BlockPos pos) {
        // Posts a break event for a stone block state at pos; the return is true when no handler
        // cancels it, meaning the break would be allowed.
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), pos, Blocks.STONE.m_49966_(), player));
    }

    /** Places a Refine Truth machine on top of {@code pos} from the player's hand, as a right click does. */
    private static boolean places(ServerPlayer player, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REFINE_TRUTH.get()));
        player.m_21205_().m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false)));
        // Placement aims at the top face of pos, so success is judged by the block one above pos
        // and not by pos itself.
        return player.m_9236_().m_8055_(pos.m_7494_()).m_60713_(ModBlocks.REFINE_TRUTH.get());
    }

    @Test
    void endlessRestRefusesFluidsAndBlockChangesAndTheLastDeathResetsTheSummons() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = server.login("Rester");
        // Clicks, breaks and placements all target the block beneath the player.
        BlockPos pos = player.m_20183_().m_7495_();
        assertFalse(clickWith(player, new ItemStack(Items.f_42447_), pos));
        assertTrue(breaks(player, pos));
        assertTrue(places(player, pos));

        ServerLevel rest = server.m_129880_(EndlessRestDimensionKeys.LEVEL);
        // The player is moved to x 0.5, y 64, z 0.5 in the Endless Rest level.
        player.m_8999_(rest, 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        pos = player.m_20183_().m_7495_();
        // A stone block is set under the player so the clicks and the break have a real block to
        // target.
        rest.m_7731_(pos, Blocks.STONE.m_49966_(), 2);
        // The message count is taken before the refused actions, so only messages caused by this
        // section are counted.
        int before = player.receivedMessages().size();
        assertTrue(clickWith(player, new ItemStack(Items.f_42448_), pos));
        assertFalse(clickWith(player, new ItemStack(Items.f_42416_), pos));
        assertFalse(breaks(player, pos));
        assertFalse(places(player, pos));
        // Four refusals produce exactly one message, the bucket text checked next, so the break
        // and placement refusals are expected to stay silent.
        assertEquals(1, player.receivedMessages().size() - before);
        assertEquals("Buckets of water and lava can't be used in Endless Rest",
                player.receivedMessages().get(before).getString());

        AmiyaBossEntity amiya = ModEntityTypes.AMIYA.get().m_20615_(rest);
        // The altar flag on Amiya's persistent data marks her as summoned by the All or Nothing
        // altar before she is added to the level.
        amiya.getPersistentData().m_128379_("TheMassesTravelsAllOrNothingAltar", true);
        rest.m_7967_(amiya);
        // From the login defaults of 2 shield and 4 life (see VitalsTest), these calls leave 0
        // shield and 1 life, so the 1000-point hit kills the player instead of being absorbed.
        VitalsService.tryGiveShield(player, -2, "test");
        VitalsService.tryGiveLife(player, -3, "test");
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
        assertFalse(player.m_6084_());
        // Amiya's state is read by saving her into a fresh tag and checking the pending-reset
        // flag.
        assertTrue(amiya.m_20240_(new CompoundTag()).m_128471_("AmiyaPendingDimensionReset"));
    }
}
