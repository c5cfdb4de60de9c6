/*
 * Drives the whole Time Triumph flow with the torchesbecomesunlight mod loaded: the horn, the
 * building of the arena, the fight and the restore afterwards. start asks TestGame for a server
 * with that mod before any test, and ticks is the helper that EndlessRestTest also uses. The
 * single test reads state step by step in order: the conceptions the horn takes from the backpack,
 * the built arena, bosses found through their persistent role tag, the drops they leave, and the
 * arena restored after the fight.
 */
package com.gallevia.themassestravels.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.freefish.torchesbecomesunlight.TorchesBecomesUnlightMod;
import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.EntitySingletonStatus;
import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.custom.EntitySingletonRecord;
import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.data.EntitySingletonSavedData;
import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionKeys;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The horn, the arena build and the battle, with torchesbecomesunlight installed. */
class TimeTriumphTest {
    @BeforeAll
    static void start() {
        TestGame.server("torchesbecomesunlight");
    }

    /**
     * Runs count server ticks in a row; a count of zero or less runs none.
     */
    static void ticks(IntegratedServer server, int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    @Test
    void theHornLeadsToTheBuiltArenaAndTheBattleRunsToItsEnd() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        ServerLevel arena = server.m_129880_(TimeTriumphDimensionKeys.LEVEL);
        // Three conceptions go into slot 0 of a fresh backpack; after the horn is used and 40
        // ticks pass, one remains, so the horn costs two.
        SimpleContainer backpack = new SimpleContainer(ThoughtBackpackService.SLOT_COUNT);
        backpack.m_6836_(0, new ItemStack(ModItems.THOUGHT_CONCEPTION.get(), 3));
        ThoughtBackpackService.saveContainer(player, backpack);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PROPHETS_HORN.get()));
        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        ticks(server, 40);
        assertEquals(1, ThoughtBackpackService.countConceptionsDistSafe(player));
        // The arena builds over ticks within its budget; the player follows once it is done.
        for (int i = 0; i < 2000 && player.m_9236_() != arena; i++) {
            server.tick();
        }
        assertEquals(arena, player.m_9236_());
        assertEquals(new Vec3(0.5, 79, 4.5), player.m_20182_());

        BlockPos truth = TimeTriumphDimensionService.TRUTH_BLOCK_POS;
        assertEquals(ModBlocks.TIME_TRIUMPH.get(), arena.m_8055_(truth).m_60734_());
        // The crystal and the altar sit at offsets -6,0,0 and -6,0,-6 from the truth block.
        BlockPos crystal = truth.m_7918_(-6, 0, 0);
        BlockPos altar = truth.m_7918_(-6, 0, -6);
        // The crystals and altars wait, hidden, for the battle.
        assertTrue(arena.m_46859_(crystal));
        assertTrue(arena.m_46859_(altar));

        // Using the truth block starts the battle: the block is removed, the crystal appears and
        // the Frost Nova boss is spawned.
        ModBlocks.TIME_TRIUMPH.get().m_6227_(arena.m_8055_(truth), arena, truth, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82539_(truth), Direction.UP, truth, false));
        assertTrue(arena.m_46859_(truth));
        assertEquals(ModBlocks.ORIGINIUM_ICE_CRYSTAL.get(), arena.m_8055_(crystal).m_60734_());
        LivingEntity frostNova = boss(arena, "frost_nova");
        assertEquals(TorchesBecomesUnlightMod.FROST_NOVA.get(), frostNova.m_6095_());

        // After 400 more ticks the altar has appeared and the Patriot boss is present.
        ticks(server, 400);
        assertEquals(ModBlocks.ORIGINIUM_ALTAR.get(), arena.m_8055_(altar).m_60734_());
        LivingEntity patriot = boss(arena, "patriot");
        // Something the battle does not own is placed in the arena, to be put back by the restore.
        arena.m_7731_(truth.m_7918_(0, 0, 3), net.minecraft.world.level.block.Blocks.STONE.m_49966_(), Block.UPDATE_ALL);

        // Both bosses take Float.MAX_VALUE damage so a single hit kills them whatever their
        // health.
        frostNova.m_6469_(frostNova.m_269291_().m_287172_(), Float.MAX_VALUE);
        patriot.m_6469_(patriot.m_269291_().m_287172_(), Float.MAX_VALUE);
        // The bosses are removed as killed once their death animation has run.
        ticks(server, 21);

        // Item ids are gathered from every entity in the arena and sorted, so the check does not
        // depend on spawn order; exactly one of each of the two drops is expected.
        List<String> drops = new java.util.ArrayList<>();
        for (Entity entity : arena.m_8583_()) {
            if (entity instanceof ItemEntity item) {
                drops.add(String.valueOf(ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_())));
            }
        }
        drops.sort(null);
        assertEquals(List.of("torchesbecomesunlight:light", "torchesbecomesunlight:time"), drops);
        // The restore puts the truth block back, hides the crystal and altar again and removes the
        // stone placed three blocks along z.
        assertEquals(ModBlocks.TIME_TRIUMPH.get(), arena.m_8055_(truth).m_60734_());
        assertTrue(arena.m_46859_(crystal));
        assertTrue(arena.m_46859_(altar));
        assertTrue(arena.m_46859_(truth.m_7918_(0, 0, 3)));
        // The other mod's singleton record for the Patriot must read DEAD, with its story line at
        // the id empty.
        EntitySingletonRecord record = EntitySingletonSavedData.get(arena).getManager().get(TorchesBecomesUnlightMod.PATRIOT.get());
        assertEquals(EntitySingletonStatus.DEAD, record.getStatus());
        assertEquals("empty", record.getEntityStoryLineManager().getCurrentId());

        // An empty main hand on the truth block returns to the overworld spawn.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ModBlocks.TIME_TRIUMPH.get().m_6227_(arena.m_8055_(truth), arena, truth, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82539_(truth), Direction.UP, truth, false));
        assertNotEquals(arena, player.m_9236_());
    }

    /**
     * Returns the first entity in the level whose persistent tag names the given role, and fails
     * the test with "no " plus the role when none matches.
     */
    private static LivingEntity boss(ServerLevel level, String role) {
        for (Entity entity : level.m_8583_()) {
            if (role.equals(entity.getPersistentData().m_128461_("TheMassesTravelsTimeTriumphBoss"))) {
                return (LivingEntity) entity;
            }
        }
        throw new AssertionError("no " + role);
    }
}
