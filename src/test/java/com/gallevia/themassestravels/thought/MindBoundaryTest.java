/*
 * Checks the MIND_BOUNDARY effect on the player from TestGame. On the server player, the effect
 * must make m_20068_ true, clear f_19789_ and hold height without falling; on the client
 * LocalPlayer, jump or sneak input must give upward or downward velocity. clear() runs after each
 * test to remove the effect and release every input, because the player and the client come from
 * TestGame, so anything left set would carry into the next test.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MindBoundaryTest {
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();

    @AfterEach
    void clear() {
        // The effect is removed and one tick is run before the inputs are cleared, so the next
        // test starts with no effect and no steering.
        player.m_21195_(ModMobEffects.MIND_BOUNDARY.get());
        server.tick();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.f_108618_.f_108572_ = false;
        local.f_108618_.f_108573_ = false;
        Minecraft.m_91087_().f_91066_.f_92090_.m_7249_(false);
        Minecraft.m_91087_().f_91066_.f_92091_.m_7249_(false);
    }

    @Test
    void whileTheEffectLastsThePlayerFloatsAndJumpOrSneakSteersItUpOrDown() {
        player.m_7292_(new MobEffectInstance(ModMobEffects.MIND_BOUNDARY.get(), 200));
        player.f_19789_ = 5.0F;
        server.tick();
        assertTrue(player.m_20068_());
        // An f_19789_ of 5 set before the tick must read 0 afterwards.
        assertEquals(0.0F, player.f_19789_);
        double y = player.m_20186_();
        player.m_6034_(player.m_20185_(), y + 3.0D, player.m_20189_());
        player.m_20256_(Vec3.f_82478_);
        server.tick();
        // Raised 3 blocks with zero motion, the player must still be at exactly that height one
        // tick later.
        assertEquals(y + 3.0D, player.m_20186_(), 1.0E-9D);

        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Setting f_108572_ on the client input must give upward velocity, and f_108573_ alone
        // downward velocity.
        local.f_108618_.f_108572_ = true;
        local.m_20256_(Vec3.f_82478_);
        server.tick();
        assertTrue(local.m_20184_().f_82480_ > 0.0D, local.m_20184_().toString());

        local.f_108618_.f_108572_ = false;
        local.f_108618_.f_108573_ = true;
        local.m_20256_(Vec3.f_82478_);
        server.tick();
        assertTrue(local.m_20184_().f_82480_ < 0.0D, local.m_20184_().toString());
    }

    @Test
    void theSneakKeyDescendsWhileSprintAloneLeavesVerticalMotionAlone() {
        player.m_7292_(new MobEffectInstance(ModMobEffects.MIND_BOUNDARY.get(), 200));
        double y = player.m_20186_();
        player.m_6034_(player.m_20185_(), y + 3.0D, player.m_20189_()); // off the floor
        server.tick();
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = minecraft.f_91074_;
        minecraft.f_91066_.f_92091_.m_7249_(true);
        local.m_20256_(Vec3.f_82478_);
        server.tick();
        // With only f_92091_ pressed, vertical velocity must stay 0, whereas f_92090_ on the next
        // lines must make it negative.
        assertEquals(0.0D, local.m_20184_().f_82480_, 1.0E-9D);

        minecraft.f_91066_.f_92091_.m_7249_(false);
        minecraft.f_91066_.f_92090_.m_7249_(true);
        local.m_20256_(Vec3.f_82478_);
        server.tick();
        assertTrue(local.m_20184_().f_82480_ < 0.0D, local.m_20184_().toString());
        // The player goes back to its starting height so later tests begin on the floor.
        player.m_6034_(player.m_20185_(), y, player.m_20189_());
    }

    @Test
    void gravityReturnsWhenTheEffectEndsAndRealFlightTakesPriority() {
        player.m_7292_(new MobEffectInstance(ModMobEffects.MIND_BOUNDARY.get(), 200));
        server.tick();
        player.m_21195_(ModMobEffects.MIND_BOUNDARY.get());
        server.tick();
        // Once the effect is removed, m_20068_ must be false again after one tick.
        assertFalse(player.m_20068_());

        player.m_150110_().f_35935_ = true;
        player.m_7292_(new MobEffectInstance(ModMobEffects.MIND_BOUNDARY.get(), 200));
        server.tick();
        // With f_35935_ set on the abilities, applying the effect must leave m_20068_ false; the
        // flag is cleared afterwards so it does not reach later tests.
        assertFalse(player.m_20068_());
        player.m_150110_().f_35935_ = false;
    }
}
