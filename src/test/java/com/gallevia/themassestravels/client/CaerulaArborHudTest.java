/*
 * Starts the shared game with the caerula_arbor mod installed, gives the player a shield and
 * records one HUD render. The render must have no vitals_panel.png blit, and the 16-wide thought
 * load icon must sit at window height minus 69.
 */
package com.gallevia.themassestravels.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With Caerula Arbor installed it shows life itself: the vitals HUD stays away and the thought HUD sits higher. */
class CaerulaArborHudTest {
    @BeforeAll
    static void start() {
        // TestGame.server only uses the mod names on the call that starts the game, so this must
        // be the first call to it in this JVM.
        TestGame.server("caerula_arbor");
    }

    @Test
    void theVitalsHudIsLeftToCaerulaArbor() {
        ServerPlayer player = TestGame.player();
        // The shield gives a vitals HUD something to show, so its absence in the render comes from
        // the other mod being present.
        assertTrue(VitalsService.tryGiveShield(player, 1, "test"));
        TestGame.server().tick();
        RecordingGraphics hud = RecordingGraphics.renderGui();
        assertTrue(hud.of("vitals_panel.png").isEmpty());
        int height = Minecraft.m_91087_().m_91268_().m_85446_();
        assertEquals(height - 70 + 1, hud.blits.stream()
                .filter(b -> b.texture().startsWith("thought_load_") && b.width() == 16).findFirst().orElseThrow().y());
    }
}
