/*
 * Checks the thought load: the weight of carried thoughts measured against a limit, the TURBULENT
 * and BLOCKED states with their effects, and what adds to the limit. Each test fills the backpack
 * with enemy-blood thoughts at 5 each and ticks the server. It then reads ThoughtLoadClientState
 * together with the player's effects, position or lives. reset() removes the bonus modifier and
 * the magic_box unlock and ticks once before each test.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.empathy.client.state.ThoughtLoadClientState;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadState;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.UUID;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThoughtLoadTest {
    /**
     * A fixed id, so reset() can remove any modifier an earlier test added under it.
     */
    private static final UUID LIMIT_BONUS = UUID.fromString("5b0c8a53-9d7e-4a5e-8d0e-3f9f0d7c1a11");
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();

    @BeforeEach
    void reset() {
        ThoughtTestSupport.reset(player);
        ThoughtLoadService.removeLoadLimitModifier(player, LIMIT_BONUS);
        ImaginedEntityStateService.removeUnlock(player, "magic_box");
        server.tick();
    }

    /** Each enemy-blood thought weighs 5. */
    private void carryEnemyBlood(int count) {
        ThoughtTestSupport.fillBackpack(player, new ItemStack(ModItems.THOUGHT_ENEMY_BLOOD.get(), count));
    }

    @Test
    void aLoadAtOneAndAHalfLimitsBlocksThePlayerAndGrantsTheAdvancement() {
        // 6 × 5 = 30 load, past the blockage load of 27, which is one and a half times the base
        // limit of 18.
        carryEnemyBlood(6);
        double x = player.m_20185_();
        // A push along x must be cancelled: after the tick the x velocity is 0 and the x position
        // unchanged.
        player.m_20256_(new Vec3(0.5D, 0.0D, 0.0D));
        server.tick();

        assertTrue(player.m_21023_(ModMobEffects.THOUGHT_BLOCKED.get()));
        assertEquals(0.0D, player.m_20184_().f_82479_);
        assertEquals(x, player.m_20185_());
        assertTrue(player.m_8960_().getCompleted().stream()
                .anyMatch(advancement -> advancement.m_138327_().equals(TheMassesTravelsMod.id("story/thought_blocked"))));
        assertEquals(ThoughtLoadState.BLOCKED, ThoughtLoadClientState.state());
        assertEquals(30, ThoughtLoadClientState.currentLoad());
        assertEquals(27, ThoughtLoadClientState.blockageLoad());
    }

    @Test
    void theLimitAddsCollectibleBonusesThoughtReleaseArmourAndTheLimitAttribute() {
        ImaginedEntityStateService.unlock(player, "magic_box");
        ItemStack chest = new ItemStack(ModItems.JUEZHE_CHESTPLATE.get());
        chest.m_41663_(ModEnchantments.THOUGHT_RELEASE.get(), 2);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        assertTrue(ThoughtLoadService.addLoadLimitModifier(player, LIMIT_BONUS, 3.0D, "test bonus"));
        carryEnemyBlood(6);
        server.tick();

        // The limit becomes 18 + 2 + 6 + 3 = 29: the base, the magic_box unlock and the level-2
        // armour enchantment, and the 3.0 modifier.
        assertEquals(18 + 2 + 6 + 3, ThoughtLoadClientState.criticalLoad());
        // A load of 30 is above 29 but below 1.5 × 29 = 43.5, so the state is TURBULENT without
        // the block.
        assertEquals(ThoughtLoadState.TURBULENT, ThoughtLoadClientState.state());
        assertTrue(player.m_21023_(ModMobEffects.THOUGHT_TURBULENT.get()));
        assertFalse(player.m_21023_(ModMobEffects.THOUGHT_BLOCKED.get()));
    }

    @Test
    void aTurbulentLoadCostsOneLifePerTwelveBlocksWalkedButNotForJumps() {
        // 4 × 5 = 20, above the limit of 18 but below 27, so the load is turbulent.
        carryEnemyBlood(4);
        int lives = VitalsService.targetLife(player);
        double x = player.m_20185_();
        // Fourteen ticks alternate between x and x + 1, giving 13 one-block moves, which passes 12
        // blocks once and costs one life.
        for (int step = 0; step <= 13; step++) {
            player.m_6034_(x + (step % 2), player.m_20186_(), player.m_20189_());
            server.tick();
        }
        assertEquals(lives - 1, VitalsService.targetLife(player));
        // A 10-block jump away and back, each within a single tick, costs no further life.
        player.m_6034_(x + 10.0D, player.m_20186_(), player.m_20189_());
        server.tick();
        player.m_6034_(x, player.m_20186_(), player.m_20189_());
        server.tick();
        assertEquals(lives - 1, VitalsService.targetLife(player));
        // Gives the lost life back so later tests start with the same count.
        VitalsService.tryGiveLife(player, 1, "test");
    }
}
