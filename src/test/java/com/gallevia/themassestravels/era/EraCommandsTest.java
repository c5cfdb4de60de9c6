/*
 * Runs the mod's commands on the integrated server as the test player and checks their results,
 * feedback lines and effects on the world. runCommand gives a command's integer result, 0 where it
 * is refused or does not parse, while EraTestSupport.run collects the feedback lines it sends.
 * Entities are spawned near the test player for commands that take an entity UUID. The last test
 * logs in a player without operator permission to check that the commands are refused.
 */
package com.gallevia.themassestravels.era;

import static com.gallevia.themassestravels.era.EraTestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class EraCommandsTest {
    /**
     * The prefix ends with a space; the debugzx command below is run without it.
     */
    private static final String MOD = "sarkazs_furnace_side_fables ";

    /**
     * Spawns the entity two blocks along x from the test player, in the player's level.
     */
    private static Entity spawn(EntityType<?> type) {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.m_284548_();
        Entity entity = type.m_20615_(level);
        entity.m_6034_(player.m_20185_() + 2.0D, player.m_20186_(), player.m_20189_());
        level.m_7967_(entity);
        return entity;
    }

    @Test
    void eraCommandsEnterQueryAndClearThePlayersEra() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();

        // Without a duration the wonder peak stage reports remaining=7200; the two later commands
        // set it to infinite and to 100.
        assertEquals(1, server.runCommand(player, MOD + "era enter @s wonder peak"));
        assertEquals(EraType.WONDER, EraService.currentEra(player));
        assertEquals(List.of("Era=wonder, stage=peak, remaining=7200, cooldown=0"), run(server, player, MOD + "era query @s"));

        assertEquals(1, server.runCommand(player, MOD + "era enter Tester all expansion infinite"));
        assertEquals(List.of("Era=all, stage=expansion, remaining=infinite, cooldown=0"), run(server, player, MOD + "era query Tester"));
        // The @a selector with only the test player online affects that one player, read back
        // through @p.
        assertEquals(1, server.runCommand(player, MOD + "era enter @a all peak 100"));
        assertEquals(List.of("Era=all, stage=peak, remaining=100, cooldown=0"), run(server, player, MOD + "era query @p"));

        assertEquals(List.of("Cleared era from 1 player(s)."), run(server, player, MOD + "era clear @s"));
        assertEquals(List.of("Era=none, stage=none, remaining=0, cooldown=0"), run(server, player, MOD + "era query @s"));
    }

    @Test
    void unknownEraAndStageNamesAnswerEachWithItsOwnError() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // Clearing first means the null era at the end shows none of the three refused commands
        // entered an era.
        run(server, player, MOD + "era clear @s");

        assertEquals(List.of("Unknown era stage: dawn"), run(server, player, MOD + "era enter @s crowded dawn"));
        // An unknown era and an unknown stage in one command yield two lines, the era's first.
        assertEquals(List.of("Unknown era: golden", "Unknown era stage: dawn"), run(server, player, MOD + "era enter @s golden dawn"));
        assertEquals(List.of("Unknown era stage: dawn"), run(server, player, MOD + "era enter @s all dawn infinite"));
        assertEquals(null, EraService.currentEra(player));
        // An entity selector is refused where the command takes players only.
        assertEquals(0, server.runCommand(player, MOD + "era clear @e"));
    }

    @Test
    void worldDifficultyAddAndRemoveStayWithinZeroToEighteen() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();

        // Worked through: set 17 returns 17; add 5 would give 22 but is held at 18; remove 6 gives
        // 12; remove 40 is held at 0, so it returns 0.
        assertEquals(17, server.runCommand(player, MOD + "world_difficulty set 17"));
        assertEquals(List.of("World difficulty set to Level 18"), run(server, player, MOD + "world_difficulty add 5"));
        assertEquals(12, server.runCommand(player, MOD + "world_difficulty remove 6"));
        assertEquals(0, server.runCommand(player, MOD + "world_difficulty remove 40"));
        // Out of the argument's range: refused before the command runs.
        assertEquals(0, server.runCommand(player, MOD + "world_difficulty set 19"));
        // The get result is the level itself, 0 after the removal above.
        assertEquals(0, server.runCommand(player, MOD + "world_difficulty get"));
    }

    @Test
    void rideSilentMountsTheRiderOnTheVehicle() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Entity zombie = spawn(EntityType.f_20501_);

        // The vehicle is named by its UUID; the rider is dismounted afterwards so later tests
        // start on foot.
        assertEquals(1, server.runCommand(player, MOD + "ride_silent @s " + zombie.m_20148_()));
        assertSame(zombie, player.m_20202_());
        player.m_8127_();
    }

    @Test
    void refreshClearsTheWeaponCooldownsOfTheTargets() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // Both items are put on cooldown so the test can show that refreshing one leaves the other
        // cooling down.
        player.m_36335_().m_41524_(ModItems.YINGXIAO.get(), 600);
        player.m_36335_().m_41524_(ModItems.MERCY_VISION.get(), 600);

        assertEquals(List.of("Refreshed Yingxiao cooldown for 1 player(s)."), run(server, player, MOD + "refresh yingxiao @a"));
        assertFalse(player.m_36335_().m_41519_(ModItems.YINGXIAO.get()));
        assertTrue(player.m_36335_().m_41519_(ModItems.MERCY_VISION.get()));
        assertEquals(List.of("Refreshed Mercy Vision cooldown for 1 player(s)."), run(server, player, MOD + "refresh mercy_vision @s"));
        assertFalse(player.m_36335_().m_41519_(ModItems.MERCY_VISION.get()));
    }

    @Test
    void beaconOfYesteryearCagesLivingTargetsAndMoveCreativityRemovesCreativity() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Entity zombie = spawn(EntityType.f_20501_);
        Entity creativity = spawn(ModEntityTypes.LAST_BIT_OF_CREATIVITY.get());

        // The target is named by its UUID and must end up caged.
        assertEquals(List.of("Beacon of Yesteryear affected 1 target(s)."), run(server, player, MOD + "beacon_of_yesteryear " + zombie.m_20148_()));
        assertTrue(BeaconOfYesteryearCageService.isCaged((net.minecraft.world.entity.LivingEntity) zombie));
        // The Last Bit of Creativity is never caged.
        assertEquals(List.of("Beacon of Yesteryear affected 0 target(s)."), run(server, player, MOD + "beacon_of_yesteryear " + creativity.m_20148_()));

        // The one creativity entity spawned above is removed from the world.
        assertEquals(List.of("Removed 1 creativity entity(s)."), run(server, player, MOD + "move creativity"));
        assertTrue(creativity.m_213877_());
    }

    @Test
    void debugAmiyaPictureShowsTheArrivalOverlayOnThePlayersClient() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();

        assertEquals(List.of("Amiya picture overlay shown."), run(server, player, "debugzx amiya_picture"));
        // Ten ticks pass before the check, which expects the overlay's texture among the drawn HUD
        // textures.
        EraTestSupport.tick(server, 10);
        assertTrue(EraTestSupport.hudTextures().contains(new ResourceLocation("sarkazs_furnace_side_fables", "textures/gui/endless_rest_arrival_key.png")));
        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = new GuiGraphics();
        // The overlay whose id path is endless_rest_arrival is rendered directly on a fresh
        // GuiGraphics at the window's scaled size; its pose matrix must come back to identity.
        GuiOverlayManager.getOverlays().stream().filter(overlay -> overlay.id().m_135815_().equals("endless_rest_arrival")).findFirst().orElseThrow()
                .overlay().render(new ForgeGui(minecraft), graphics, 0.0F, minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_());
        assertEquals(new Matrix4f(), graphics.m_280168_().m_85850_().m_252922_(), "the overlay pops all it pushes");
    }

    @Test
    void theCommandsNeedOperatorPermission() {
        IntegratedServer server = TestGame.server();
        ServerPlayer guest = server.login("Guest");
        // Permission level 0 makes the guest a non-operator: the era command returns 0, and
        // debugzx is not even found, so its feedback starts with the unknown-command text.
        server.setProfilePermissions(guest.m_36316_(), 0);
        try {
            assertEquals(0, server.runCommand(guest, MOD + "era clear @s"));
            assertTrue(run(server, guest, "debugzx amiya_picture").get(0).startsWith("Unknown or incomplete command"));
        } finally {
            // The logout sits in finally so the guest leaves even when an assertion fails.
            server.logout(guest);
        }
    }
}
