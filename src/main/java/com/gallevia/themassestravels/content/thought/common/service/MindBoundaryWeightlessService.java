/*
 * Each tick, a player with the mind-boundary effect who is not truly flying gets gravity turned
 * off and fall distance reset. A persistent boolean tag records that this service did so. Once the
 * effect ends or flight starts, gravity is restored, and a spectator is restored straight away.
 * Restoring only happens while that tag is present, so no-gravity set by other code is left
 * untouched.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.entity.player.Player;

public final class MindBoundaryWeightlessService {
    // Marks that the no-gravity flag was set by this service
    private static final String NO_GRAVITY_TAG = "TheMassesTravelsMindBoundaryNoGravity";

    private MindBoundaryWeightlessService() {
    }

    public static void tick(Player player) {
        if (player.m_5833_()) {
            restore(player);
            return;
        }

        boolean active = player.m_21023_(ModMobEffects.MIND_BOUNDARY.get());
        boolean realFlight = player.m_150110_().f_35935_;
        boolean marked = player.getPersistentData().m_128471_(NO_GRAVITY_TAG);

        if (active && !realFlight) {
            if (!player.m_20068_()) {
                player.m_20242_(true);
            }
            player.f_19789_ = 0.0F;
            if (!marked) {
                player.getPersistentData().m_128379_(NO_GRAVITY_TAG, true);
            }
        } else if (marked) {
            restore(player);
        }
    }

    private static void restore(Player player) {
        if (player.getPersistentData().m_128471_(NO_GRAVITY_TAG)) {
            player.m_20242_(false);
            player.getPersistentData().m_128473_(NO_GRAVITY_TAG);
        }
    }
}
