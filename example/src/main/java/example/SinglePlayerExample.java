package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInModLoader;

/**
 * Starts the game with the mod and every optional stand-in mod through the stand-in's Forge loading, logs in one player, runs each
 * line of standard input as that player's command and prints the messages the player receives.
 * The game directory (configs, world) is the first argument, or "run".
 */
public final class SinglePlayerExample {
    public static void main(String[] args) throws IOException {
        // With no argument the game directory is "run", resolved against the working directory.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        StandInModLoader.load(gameDir, StandInModLoader.OPTIONAL_STAND_IN_MODS.toArray(String[]::new));
        IntegratedServer server = IntegratedServer.start(gameDir);
        ServerPlayer player = server.login("Player");
        // Messages already received by login time are printed first. printed is the count of the
        // player's messages shown so far.
        int printed = printNewMessages(player, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines are skipped. Other lines are stripped of surrounding whitespace and run
            // as one command each.
            if (line.isBlank()) {
                continue;
            }
            server.runCommand(player, line.strip());
            // Messages sent during this tick are printed together with the output of the command
            // just run.
            server.tick();
            printed = printNewMessages(player, printed);
        }
        server.stop();
    }

    /**
     * Prints the messages from index from onward and returns the new total, to pass back as from
     * next time. from must not exceed the list size, or subList throws.
     */
    private static int printNewMessages(ServerPlayer player, int from) {
        List<Component> messages = player.receivedMessages();
        for (Component message : messages.subList(from, messages.size())) {
            System.out.println(message.getString());
        }
        return messages.size();
    }
}
