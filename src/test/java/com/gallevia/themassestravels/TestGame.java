package com.gallevia.themassestravels;

import java.nio.file.Path;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInModLoader;

/**
 * Starts the game with the mod the way the example does, once per test JVM (one per test class); the first call names the
 * optional stand-in mods installed beside it (none by default).
 */
public final class TestGame {
    public static final Path GAME_DIR = Path.of("target", "test-game");
    private static IntegratedServer server;
    private static ServerPlayer player;

    private TestGame() {
    }

    public static synchronized IntegratedServer server(String... standInMods) {
        if (server == null) {
            StandInModLoader.load(GAME_DIR, standInMods);
            server = IntegratedServer.start(GAME_DIR);
            player = server.login("Tester");
        }
        return server;
    }

    public static ServerPlayer player() {
        server();
        return player;
    }
}
