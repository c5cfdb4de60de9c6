/*
 * Runs one game-level test that checks the mod's own fallback behaviour when no optional mod is
 * loaded. After one server tick it checks three areas in order: the player's empathy state and a
 * status effect; the shield path in VitalsService together with the empty relic list from
 * CaerulaArborRelicCompat; and the client side, where no Ponder plugin is registered and the HUD
 * settings screen still offers its own vitals adjustment button.
 */
package com.gallevia.themassestravels.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.screen.ThoughtHudSettingsScreen;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborRelicCompat;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** The fallbacks when none of the optional mods is installed. */
class OptionalModsAbsentTest {
    @Test
    void withoutTheOptionalModsTheModKeepsItsOwnWays() {
        ServerPlayer player = TestGame.player();
        TestGame.server().tick();
        assertNull(player.m_21124_(MobEffects.f_19611_));
        assertFalse(EmpathyStateService.hasVisualEmpathy(player));

        // The shield is read first so the check holds whatever value earlier tests left: granting
        // 1 must raise it by exactly 1, so 3 would become 4.
        int shield = VitalsService.shield(player);
        assertTrue(VitalsService.tryGiveShield(player, 1, "test"));
        assertEquals(shield + 1, VitalsService.shield(player));
        assertEquals(List.of(), CaerulaArborRelicCompat.relicsForTier(1));

        assertEquals(List.of(), PonderIndex.getPlugins());
        ThoughtHudSettingsScreen screen = new ThoughtHudSettingsScreen();
        screen.m_6575_(Minecraft.m_91087_(), 320, 240);
        assertTrue(screen.m_6702_().stream().anyMatch(widget -> ((AbstractWidget) widget).m_6035_().getString()
                .contains("vitals_hud_adjust")));
    }
}
