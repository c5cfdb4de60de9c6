/*
 * Exercises the era system on the shared integrated test server: an era starts either from the
 * per-tick trigger roll or from the mod's era command, then the server is ticked and the era's
 * type, stage, remaining time and cooldown are read back through EraService, the client mirror in
 * EraClientState and the drawn HUD textures. Later tests check what each era does to the player,
 * to mobs, to block breaking and to Refine Truth uses. The server and player are shared across
 * tests, so most tests end with "clear @s" and restore health to leave no era or changed stats
 * behind for the next test.
 */
package com.gallevia.themassestravels.era;

import static com.gallevia.themassestravels.era.EraTestSupport.run;
import static com.gallevia.themassestravels.era.EraTestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.era.common.state.EraClientState;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.registry.ModGameRules;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class EraCycleTest {
    private static final String ERA = "sarkazs_furnace_side_fables era ";

    /**
     * Creates a zombie one block east of the player at the same height, in the player's level, as
     * a close target for the melee tests.
     */
    private static Zombie zombieBeside(ServerPlayer player) {
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_284548_());
        zombie.m_6034_(player.m_20185_() + 1.0D, player.m_20186_(), player.m_20189_());
        player.m_284548_().m_7967_(zombie);
        return zombie;
    }

    @Test
    void anEraTriggersFromThePlayerTickOnceTheThoughtLoadRollSucceeds() {
        IntegratedServer server = TestGame.server();
        // A separately logged-in player, so the thoughts inserted below do not change the load of
        // the shared test player.
        ServerPlayer player = server.login("Wanderer");
        // Four thoughts of load 5 against the default limit put the player in the busiest trigger tier.
        for (int i = 0; i < 4; i++) {
            ThoughtBackpackService.insertThought(player, new ItemStack(ModItems.THOUGHT_DESPAIR.get()));
        }
        // Four insertions at load 5 each give 4 × 5 = 20, which confirms that every insertion
        // landed before the roll is tested.
        assertEquals(20, ThoughtLoadService.getCurrentLoad(player));

        // With the era game rule off, 3 × 4800 = 14400 ticks must pass with no era, which shows
        // that the rule gates the trigger.
        player.m_9236_().m_46469_().m_46170_(ModGameRules.ERA_ENABLED).m_46246_(false, server);
        tick(server, 3 * 4800);
        assertNull(EraService.currentEra(player));

        player.m_9236_().m_46469_().m_46170_(ModGameRules.ERA_ENABLED).m_46246_(true, server);
        // The roll is random, so the loop stops at the first tick an era exists and caps the wait
        // at 40 × 4800 = 192000 ticks.
        for (int i = 0; i < 40 * 4800 && EraService.currentEra(player) == null; i++) {
            server.tick();
        }
        assertNotNull(EraService.currentEra(player));
        assertNotNull(EraService.currentStage(player));
    }

    @Test
    void anEraLastsItsStageThenCoolsDownAndTheClientFollows() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // Read before the command because entering an era raises this value by exactly 9, as
        // asserted below.
        int experience = player.f_36079_;

        // runCommand returns the command's result, which is 1 when the era was entered.
        assertEquals(1, server.runCommand(player, ERA + "enter @s baka"));
        assertEquals(experience + 9, player.f_36079_);
        assertEquals(EraType.BAKA, EraClientState.currentType());
        assertEquals(EraStage.FORMATION, EraClientState.currentStage());
        // hudTextures renders every registered overlay into a recording graphics object, so this
        // shows the era HUD drew the baka texture.
        assertTrue(EraTestSupport.hudTextures().contains(new ResourceLocation("sarkazs_furnace_side_fables", "textures/gui/era/baka.png")));

        // With no stage given, baka starts at formation; it is still active after 179 ticks and
        // gone after 180, so that stage lasted exactly 180 ticks.
        tick(server, 179);
        assertEquals(EraType.BAKA, EraService.currentEra(player));
        tick(server, 1);
        assertNull(EraService.currentEra(player));
        assertNull(EraClientState.currentType());
        // The cooldown of the gentlest trigger tier starts when the era ends.
        assertEquals(24000L, EraService.remainingCooldownTicks(player));
        run(server, player, ERA + "clear @s");
    }

    @Test
    void anEraResumesAfterLogoutWithTheTimeItHadLeft() throws java.io.IOException {
        IntegratedServer server = TestGame.server();
        ServerPlayer sleeper = server.login("Sleeper");
        // Run by the shared player but aimed at Sleeper by name, starting disaster at its
        // formation stage.
        server.runCommand(TestGame.player(), ERA + "enter Sleeper disaster formation");
        tick(server, 100);
        // 100 ticks after entering, 4700 remain, so this disaster formation started with 4800
        // ticks.
        assertEquals(4700L, EraService.remainingEraTicks(sleeper));

        server.logout(sleeper);
        // Sleeper is offline for these 1000 ticks, yet still has 4700 left after logging back in,
        // so the countdown pauses while offline and is restored from the saved player data.
        tick(server, 1000);
        ServerPlayer back = server.login("Sleeper");
        assertEquals(EraType.DISASTER, EraService.currentEra(back));
        assertEquals(4700L, EraService.remainingEraTicks(back));
        server.logout(back);
        // Deletes Sleeper's saved data file so a later login under that name in the same world
        // starts with no era.
        java.nio.file.Files.delete(server.getWorldDir().resolve("playerdata").resolve(back.m_20148_() + ".dat"));
    }

    @Test
    void anEraKeepsTheTimeItHadLeftAcrossARestart() {
        IntegratedServer server = TestGame.server();
        server.runCommand(TestGame.player(), ERA + "enter @s prosperity expansion");
        tick(server, 100);
        // The remaining time is read rather than assumed, and the restarted server must report
        // exactly this value.
        long left = EraService.remainingEraTicks(TestGame.player());

        // TestGame.player() is called afresh after the restart rather than reusing a reference
        // taken before it.
        IntegratedServer next = TestGame.restart();
        assertEquals(EraType.PROSPERITY, EraService.currentEra(TestGame.player()));
        assertEquals(left, EraService.remainingEraTicks(TestGame.player()));
        run(next, TestGame.player(), ERA + "clear @s");
    }

    @Test
    void disasterSufferingAndProsperityChangeThePlayer() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();

        server.runCommand(player, ERA + "enter @s disaster peak");
        tick(server, 1);
        // One tick at disaster peak is enough for the first checked effect to be present at
        // amplifier 2 and the second to be present.
        assertEquals(2, player.m_21124_(MobEffects.f_19613_).m_19564_());
        assertNotNull(player.m_21124_(MobEffects.f_19599_));

        server.runCommand(player, ERA + "enter @s suffering peak");
        // Suffering at peak halves max health from 20 to 10, and current health drops with it.
        assertEquals(10.0F, player.m_21233_());
        assertEquals(10.0F, player.m_21223_());
        // Entering another era replaces the current one: prosperity expansion alone gives 26 from
        // the base 20, so suffering's halving no longer applies.
        server.runCommand(player, ERA + "enter @s prosperity expansion");
        assertEquals(26.0F, player.m_21233_());
        // All eras at once: both health changes multiply.
        server.runCommand(player, ERA + "enter @s all peak infinite");
        assertEquals(15.0F, player.m_21233_());
        // With every era active, the client reports PARADOX as its type and sets the all-eras
        // flag.
        assertEquals(EraType.PARADOX, EraClientState.currentType());
        assertTrue(EraClientState.isAllErasActive());

        run(server, player, ERA + "clear @s");
        // Clearing returns max health to 20, but current health is set back explicitly afterwards.
        assertEquals(20.0F, player.m_21233_());
        player.m_21153_(20.0F);
    }

    @Test
    void wonderWeakensThePlayersBlowsAndAddsConceptionLoad() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Zombie zombie = zombieBeside(player);
        ThoughtBackpackService.insertThought(player, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        // Measured after the conception thought is inserted, so the +2 below comes only from
        // entering wonder.
        int load = ThoughtLoadService.getCurrentLoad(player);

        server.runCommand(player, ERA + "enter @s wonder peak");
        assertEquals(load + 2, ThoughtLoadService.getCurrentLoad(player));
        // A 6-point blow from the player deals 6 × 0.67 = 4.02, which leaves the 20-health zombie
        // at 15.98.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 6.0F);
        assertEquals(20.0F - 6.0F * 0.67F, zombie.m_21223_(), 1.0E-4F);

        // Removes the one conception thought inserted above, so the shared player's backpack is as
        // it was before the test.
        ThoughtBackpackService.consumeThoughtsByType(player, com.gallevia.themassestravels.content.thought.common.ThoughtType.CONCEPTION, 1);
        run(server, player, ERA + "clear @s");
    }

    @Test
    void demonKingMakesUndeadHitHarderOnlyWhileItLasts() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Zombie zombie = zombieBeside(player);
        // Full health beforehand makes the lost health equal the damage taken.
        player.m_21153_(20.0F);

        server.runCommand(player, ERA + "enter @s demon_king peak");
        // The zombie's blow of 3 is multiplied by 1.5 under demon king, which leaves the player at
        // 20 − 4.5 = 15.5.
        zombie.m_7327_(player);
        assertEquals(20.0F - 3.0F * 1.5F, player.m_21223_(), 1.0E-4F);

        run(server, player, ERA + "clear @s");
        // Lets the hurt cooldown from the first blow pass, so the second blow is not absorbed;
        // unboosted, it then takes exactly 3.
        tick(server, 20);
        player.m_21153_(20.0F);
        zombie.m_7327_(player);
        assertEquals(17.0F, player.m_21223_(), 1.0E-4F);
        player.m_21153_(20.0F);
    }

    @Test
    void financialDeletesSomeBrokenBlocksWithoutDrops() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // The target block is three blocks above the player's position.
        BlockPos pos = player.m_20183_().m_6630_(3);
        server.runCommand(player, ERA + "enter @s financial peak");

        boolean deleted = false;
        // Deletion is random, so up to 200 tries each re-place stone and post a break event; post
        // returns true only when a handler cancelled the break, which is how the era deletes a
        // block without drops.
        for (int i = 0; i < 200 && !deleted; i++) {
            player.m_9236_().m_7731_(pos, Blocks.STONE.m_49966_(), 3);
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(player.m_9236_(), pos, Blocks.STONE.m_49966_(), player);
            deleted = MinecraftForge.EVENT_BUS.post(event);
        }
        assertTrue(deleted);
        // After a cancelled break the position is air, so the era removed the block itself.
        assertTrue(player.m_9236_().m_8055_(pos).m_60795_());
        run(server, player, ERA + "clear @s");

        player.m_9236_().m_7731_(pos, Blocks.STONE.m_49966_(), 3);
        // Once the era is cleared, none of 50 posted break events may be cancelled.
        for (int i = 0; i < 50; i++) {
            assertTrue(!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), pos, Blocks.STONE.m_49966_(), player)));
        }
        // Removes the test stone.
        player.m_9236_().m_7471_(pos, false);
    }

    @Test
    void philosophyLimitsRefineTruthUsesByStage() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        server.runCommand(player, ERA + "enter @s philosophy formation");
        // Formation allows two uses: after two recorded uses no more are allowed, and clearing the
        // era lifts the limit again.
        assertTrue(EraService.canUseRefineTruth(player));
        EraService.onRefineTruthUsed(player);
        EraService.onRefineTruthUsed(player);
        assertTrue(!EraService.canUseRefineTruth(player));
        run(server, player, ERA + "clear @s");
        assertTrue(EraService.canUseRefineTruth(player));
    }
}
