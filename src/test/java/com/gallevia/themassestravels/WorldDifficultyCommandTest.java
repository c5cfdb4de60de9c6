/*
 * Runs the mod's world_difficulty command as the shared test player, first setting level 5 and
 * then reading it. Both return values must be 5, and the two new chat lines must read exactly as
 * listed.
 */
package com.gallevia.themassestravels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class WorldDifficultyCommandTest {
    @Test
    void theModCommandSetsAndReportsTheWorldDifficulty() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // The shared player may already hold messages from earlier tests in this JVM, so only the
        // lines added after this index are compared.
        int before = player.receivedMessages().size();

        assertEquals(5, server.runCommand(player, "sarkazs_furnace_side_fables world_difficulty set 5"));
        server.tick();
        assertEquals(5, server.runCommand(player, "sarkazs_furnace_side_fables world_difficulty get"));

        List<Component> messages = player.receivedMessages();
        assertEquals(List.of("World difficulty set to Level 5", "World difficulty: Level 5"),
                messages.subList(before, messages.size()).stream().map(Component::getString).toList());
    }
}
