/*
 * Grants a thought refine shield through VitalsService and reports whether it was given.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import net.minecraft.world.entity.player.Player;

public final class ThoughtShieldService {
    private ThoughtShieldService() {
    }

    public static boolean grantShield(Player player, int tier) {
        if (player == null) {
            return false;
        }
        // Forces the tier into 1 to 4, so 0 becomes 1 and 7 becomes 4.
        int clampedTier = Math.max(1, Math.min(4, tier));
        return VitalsService.tryGiveShield(player, clampedTier, "thought_refine_shield");
    }
}
