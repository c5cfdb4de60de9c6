/*
 * Sets world difficulty level 7 by command, restarts the game and checks that the mod's data file
 * exists in the world's data folder and that the get subcommand reports 7 on the new server.
 */
package com.gallevia.themassestravels.era;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;

import java.nio.file.Files;

import net.minecraft.client.server.IntegratedServer;

import org.junit.jupiter.api.Test;

class WorldDifficultySaveTest {
    private static final String COMMAND = "sarkazs_furnace_side_fables world_difficulty ";

    @Test
    void aLevelSetInOneRunIsTheLevelOfTheNextRun() {
        TestGame.server().runCommand(TestGame.player(), COMMAND + "set 7");

        IntegratedServer next = TestGame.restart();
        assertTrue(Files.exists(next.getWorldDir().resolve("data/sarkazs_furnace_side_fables_world_difficulty.dat")));
        // runCommand returns the command's result, and for get that result is the current level.
        assertEquals(7, next.runCommand(TestGame.player(), COMMAND + "get"));
    }
}
