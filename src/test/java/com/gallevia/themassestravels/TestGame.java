package com.gallevia.themassestravels;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInModLoader;

/**
 * Starts the game with the mod the way the example does, once per test JVM (one per test class); the first call names the
 * optional stand-in mods installed beside it (none by default). Each test JVM starts on a fresh world: the world an
 * earlier test class saved (its saved data and player data) is deleted first.
 */
public final class TestGame {
    public static final Path GAME_DIR = Path.of("target", "test-game");
    private static IntegratedServer server;
    private static ServerPlayer player;

    private TestGame() {
    }

    /**
     * Only the first call's standInMods take effect; later calls return the running server and
     * ignore them. synchronized so two callers cannot start two servers.
     */
    public static synchronized IntegratedServer server(String... standInMods) {
        if (server == null) {
            // Runs before the server starts, so the new server begins on a fresh world rather than
            // one an earlier test class saved.
            deleteWorld();
            StandInModLoader.load(GAME_DIR, standInMods);
            server = IntegratedServer.start(GAME_DIR);
            player = server.login("Tester");
        }
        return server;
    }

    private static void deleteWorld() {
        Path saves = GAME_DIR.resolve("saves");
        if (!Files.exists(saves)) {
            return;
        }
        try (Stream<Path> files = Files.walk(saves)) {
            // Reverse order puts each file ahead of its directory, so every directory is already
            // empty when its turn comes; a delete that fails is ignored.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server as quitting does, starts it again on the same game directory and logs the player back in. */
    public static synchronized IntegratedServer restart() {
        // server() starts the game if none is running yet, so this also works as a first start;
        // the old player reference is replaced by the new login.
        server().stop();
        server = IntegratedServer.start(GAME_DIR);
        player = server.login("Tester");
        return server;
    }

    /**
     * Starts the game if needed, so the player is set before it is returned.
     */
    public static ServerPlayer player() {
        server();
        return player;
    }
}
