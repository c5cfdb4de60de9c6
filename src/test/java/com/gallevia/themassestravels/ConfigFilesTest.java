/*
 * Runs a first start of example.SinglePlayerExample in a separate JVM on a temporary game
 * directory, then checks that the common and client TOML files hold their defaults. It then edits
 * one common value and loads again in this JVM through StandInModLoader, to show the edited value
 * is read back through ModCommonConfig.
 */
package com.gallevia.themassestravels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.common.config.ModCommonConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.StandInModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFilesTest {
    @Test
    void defaultsAreWrittenAndAnEditedValueIsReadOnTheNextStart(@TempDir Path gameDir) throws Exception {
        // The first start runs in a process of its own, as the example would.
        Process first = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "example.SinglePlayerExample", gameDir.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the child's standard input gives it end of stream rather than a blocking read,
        // and waitFor must return exit code 0 before the files are read.
        first.getOutputStream().close();
        assertEquals(0, first.waitFor());

        Path common = gameDir.resolve("config").resolve(ModCommonConfig.FILE_NAME);
        Path client = gameDir.resolve("config").resolve("sarkazs_furnace_side_fables-client.toml");
        String commonText = Files.readString(common);
        assertTrue(commonText.contains("extraTrueDamageCap = 25"), commonText);
        assertTrue(Files.readString(client).contains("thoughtLoadX = -1"));

        // Only the cap changes, from the default 25 to 40, so the 40 read back can only come from
        // the edited file.
        Files.writeString(common, commonText.replace("extraTrueDamageCap = 25", "extraTrueDamageCap = 40"));
        StandInModLoader.load(gameDir);
        assertEquals(40, ModCommonConfig.amiyaExtraTrueDamageCap());
    }
}
