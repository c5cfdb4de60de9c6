package com.gallevia.themassestravels.era;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class WorldDifficultySaveTest {
    private static final String COMMAND = "sarkazs_furnace_side_fables world_difficulty ";

    @Test
    void aLevelSetInOneRunIsTheLevelOfTheNextRun() throws IOException {
        Path world = TestGame.server().getWorldDir();
        try {
            IntegratedServer first = TestGame.server();
            first.runCommand(TestGame.player(), COMMAND + "set 7");
            first.stop();
            assertTrue(Files.exists(world.resolve("data/sarkazs_furnace_side_fables_world_difficulty.dat")));

            IntegratedServer next = IntegratedServer.start(TestGame.GAME_DIR);
            ServerPlayer player = next.login("Tester");
            assertEquals(7, next.runCommand(player, COMMAND + "get"));
            next.stop();
        } finally {
            // What the two runs saved is removed, so other test classes start from a fresh world.
            for (String saved : new String[] {"data", "playerdata"}) {
                if (Files.exists(world.resolve(saved))) {
                    try (Stream<Path> files = Files.walk(world.resolve(saved))) {
                        for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                            Files.delete(file);
                        }
                    }
                }
            }
        }
    }
}
