/*
 * Tests for faction rules on targeting and damage. Zombies become "narrators" when a
 * persistent-data flag is set, and "Sankta" when their empathy is forced on. Each check sets a
 * target or lands a hit, then reads back the chosen target or the remaining health. Amiya is
 * checked as the one entity exempt from the Sankta rule.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class FactionTest {
    /**
     * Spawns a 100-health zombie and sets the Beacon of Yesteryear summon flag; the narrator rules
     * below key off this flag.
     */
    private static Zombie narrator() {
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        zombie.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearSummoned", true);
        return zombie;
    }

    @Test
    void narratorsTargetOnlyPlayersAndDoNotHurtEachOther() {
        ServerPlayer player = TestGame.player();
        Zombie narrator = narrator();
        Zombie other = narrator();
        Zombie stranger = Spawn.near(EntityType.f_20501_, 100.0D);

        // A narrator's attempt to target a non-narrator mob is dropped, leaving no target, while a
        // player is accepted.
        narrator.m_6710_(stranger);
        assertNull(narrator.m_5448_());
        narrator.m_6710_(player);
        assertSame(player, narrator.m_5448_());

        // A mob attack from one narrator on another leaves it at full 100 health, while the same
        // 5-point hit on an unflagged zombie lands in full.
        other.m_6469_(narrator.m_269291_().m_269333_(narrator), 5.0F);
        assertEquals(100.0F, other.m_21223_());
        stranger.m_6469_(narrator.m_269291_().m_269333_(narrator), 5.0F);
        assertEquals(95.0F, stranger.m_21223_());
    }

    @Test
    void sanktaDropEachOtherAsTargetsButAmiyaIsExempt() {
        ServerPlayer player = TestGame.player();
        Zombie sankta = Spawn.near(EntityType.f_20501_, 20.0D);
        Zombie brother = Spawn.near(EntityType.f_20501_, 20.0D);
        // Only the brother is forced into empathy at first, so the sankta zombie is still outside
        // the faction for the next target call.
        EmpathyStateService.setForcedEmpathy(brother, true);

        sankta.m_6710_(brother); // not yet Sankta: the target stands
        assertSame(brother, sankta.m_5448_());
        EmpathyStateService.setForcedEmpathy(sankta, true); // joining the faction clears the aggro
        assertNull(sankta.m_5448_());
        sankta.m_6710_(brother);
        assertNull(sankta.m_5448_());
        sankta.m_6710_(player);
        assertSame(player, sankta.m_5448_());

        // Amiya is created in the player's level but not added to it, and still keeps an empathic
        // target.
        AmiyaBossEntity amiya = ModEntityTypes.AMIYA.get().m_20615_(player.m_9236_());
        amiya.m_6710_(brother);
        assertSame(brother, amiya.m_5448_());
    }
}
