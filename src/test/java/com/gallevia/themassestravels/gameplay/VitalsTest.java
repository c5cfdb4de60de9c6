/*
 * Tests for the shield and life vitals. They cover the sync packet sent on login, how a lethal hit
 * first spends shield and then life until the last life dies, and the client-side mirror of the
 * synced values. Shield and life are adjusted through VitalsService between hits so each lethal
 * hit takes a known path.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.vitals.client.state.VitalsClientState;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.content.vitals.common.sync.VitalsSyncS2CPacket;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

class VitalsTest {
    /**
     * Zeroes the player field f_19802_ before a 1000-point generic hit, so each call in a row is a
     * fresh lethal hit.
     */
    private static void lethalHit(ServerPlayer player) {
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
    }

    @Test
    void loginStoresAndSyncsTheDefaultVitals() {
        ServerPlayer player = TestGame.player();
        // Searches every packet sent on the mod channel for the first vitals sync, failing if
        // there is none.
        SimpleChannel.SentPacket first = ModNetworkChannel.CHANNEL.getSentPackets().stream()
                .filter(sent -> sent.message() instanceof VitalsSyncS2CPacket).findFirst().orElseThrow();
        assertEquals(new VitalsSyncS2CPacket(4, 4, 2), first.message());
        assertTrue(first.delivered());
        assertTrue(VitalsClientState.loaded());
        // The maximum target life of 4 is also stored in the player's persistent data, not only
        // sent to the client.
        assertEquals(4, player.getPersistentData().m_128451_("TheMassesTravelsVitalsTargetLifeMax"));
    }

    @Test
    void aLethalHitSpendsShieldThenLifeAndTheLastLifeDies() {
        ServerPlayer player = TestGame.server().login("Vitals");
        // Starting from 2 shield, the first lethal hit leaves the player alive with 1 shield.
        lethalHit(player);
        assertTrue(player.m_6084_());
        assertEquals(1, VitalsService.shield(player));
        assertEquals(16.0F, player.m_21223_()); // NORMAL, via shield: 0.8 of 20
        assertTrue(player.m_21023_(ModMobEffects.FINALE_CRITICAL.get()));

        player.m_21195_(ModMobEffects.FINALE_CRITICAL.get()); // its 80 ticks of invulnerability
        // Emptying the last shield point makes the next lethal hit fall through to life, taking
        // the target life from 4 to 3.
        VitalsService.tryGiveShield(player, -1, "test");
        lethalHit(player);
        assertTrue(player.m_6084_());
        assertEquals(3, VitalsService.targetLife(player));
        assertEquals(8.0F, player.m_21223_()); // NORMAL, via life: 0.4 of 20

        // Life goes from 3 to 1, so the next hit lands on the last life; the player dies, and the
        // target life stays at 1 instead of dropping to 0.
        VitalsService.tryGiveLife(player, -2, "test");
        lethalHit(player);
        assertFalse(player.m_6084_());
        assertEquals(1, VitalsService.targetLife(player));
    }

    @Test
    void theClientShowsTheSyncedVitals() {
        ServerPlayer player = TestGame.player();
        // Raising the maximum by 3 from the default 4 must show 7 on the client side, and the
        // current life must match the server's value.
        VitalsService.tryIncreaseMaxLifeAndRestore(player, 3);
        assertEquals(7, VitalsClientState.maxTargetLife());
        assertEquals(VitalsService.targetLife(player), VitalsClientState.targetLife());
    }
}
