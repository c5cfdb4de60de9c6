/*
 * Runs the vitals service and the relic pools against a server started with Caerula Arbor. The
 * tests check that life and shield land in that mod's player data, that its relics join the reward
 * tiers, and that the HUD screen drops its vitals option.
 */
package com.gallevia.themassestravels.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.screen.ThoughtHudSettingsScreen;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborRelicCompat;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import java.util.List;

import net.mcreator.caerulaarbor.CaerulaUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Life, shield and relics, with Caerula Arbor installed beside the mod. */
class CaerulaArborCompatTest {
    @BeforeAll
    static void start() {
        // Every test here relies on the server having been started once with caerula_arbor before
        // any of them run.
        TestGame.server("caerula_arbor");
    }

    @Test
    void vitalsGoToCaerulaArborsPointsShieldFirst() {
        ServerPlayer player = TestGame.player();
        int ownShield = VitalsService.shield(player);
        // Shield and max life go to Caerula Arbor's counters, which the next two lines read; the
        // mod's own shield is left untouched.
        assertTrue(VitalsService.tryGiveShield(player, 2, "test"));
        assertTrue(VitalsService.tryIncreaseMaxLifeAndRestore(player, 2));
        assertEquals(2, CaerulaUtil.PlayerData.getShieldPoint(player));
        assertEquals(5, CaerulaUtil.PlayerData.getMaxLifePoint(player));

        // Draining 6 takes the 2 shield points first and the other 4 from life, ending at 1 life
        // point, while the mod's own shield stays at its starting value.
        assertTrue(VitalsService.tryDrainShieldThenLife(player, 6, "test"));
        assertEquals(0, CaerulaUtil.PlayerData.getShieldPoint(player));
        assertEquals(1, CaerulaUtil.PlayerData.getLifePoint(player));
        assertTrue(VitalsService.lacksLifeProtection(player));
        assertEquals(ownShield, VitalsService.shield(player));
        // In this state tryInterceptDeath must return false, alongside lacksLifeProtection
        // returning true.
        assertFalse(VitalsService.tryInterceptDeath(player));
    }

    @Test
    void relicsJoinTheRewardPoolsByTheCompatTable() {
        // Tier 3 is the only tier with two relics, and their order in the list is part of the
        // check.
        assertEquals(List.of(relic("bowl_seagrass")), CaerulaArborRelicCompat.relicsForTier(1));
        assertEquals(List.of(relic("coffee_candy")), CaerulaArborRelicCompat.relicsForTier(2));
        assertEquals(List.of(relic("guardian_stare"), relic("chitin_knife")), CaerulaArborRelicCompat.relicsForTier(3));
        assertEquals(List.of(relic("archfiends_bed")), CaerulaArborRelicCompat.relicsForTier(4));
    }

    @Test
    void theHudSettingsOfferNoVitalsDrag() {
        ThoughtHudSettingsScreen screen = new ThoughtHudSettingsScreen();
        // m_6575_ runs with a 320 by 240 size before the widgets are listed.
        screen.m_6575_(Minecraft.m_91087_(), 320, 240);
        assertTrue(screen.m_6702_().stream().noneMatch(widget -> ((AbstractWidget) widget).m_6035_().getString()
                .contains("vitals_hud_adjust")));
    }

    /**
     * Looks the item up by name in the caerula_arbor namespace of the item registry.
     */
    private static Object relic(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("caerula_arbor", name));
    }
}
