/*
 * Replaces a special beacon with a creature from OptionalBeaconHostileCompat.create, placed from
 * the beacon's coordinates. The creature is tagged as beacon-summoned, as a special-beacon patriot
 * and as forced hostile, plus an owner UUID when one is given. If it is a Mob, it is aimed at the
 * nearest eligible player before the beacon is removed. The summoned tag stops
 * BeaconOfYesteryearCageService from caging it.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.service;

import com.gallevia.themassestravels.compat.external.OptionalBeaconHostileCompat;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public final class SpecialBeaconActivationService {

    private SpecialBeaconActivationService() {
    }

    public static boolean activate(ServerLevel level, SpecialBeaconOfYesteryearEntity beacon) {
        return activate(level, beacon, null);
    }

    public static boolean activateForAmiya(ServerLevel level, SpecialBeaconOfYesteryearEntity beacon, UUID amiyaId) {
        return activate(level, beacon, amiyaId);
    }

    /**
     * Returns false and leaves the beacon untouched when create yields null. There is no cage-mode
     * check here, and the beacon must be non-null once a replacement exists.
     */
    private static boolean activate(ServerLevel level, SpecialBeaconOfYesteryearEntity beacon, UUID amiyaId) {
        Entity replacement = createReplacement(level);
        if (replacement == null) {
            return false;
        }

        replacement.m_7678_(beacon.m_20185_(), beacon.m_20186_(), beacon.m_20189_(), beacon.m_146908_(), beacon.m_146909_());
        replacement.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearSummoned", true);
        replacement.getPersistentData().m_128379_("TheMassesTravelsAmiyaSpecialBeaconPatriot", true);
        if (amiyaId != null) {
            replacement.getPersistentData().m_128362_("TheMassesTravelsAmiyaBeaconOwner", amiyaId);
        }
        replacement.getPersistentData().m_128379_("TheMassesTravelsAmiyaForcedHostile", true);
        level.m_7967_(replacement);

        if (replacement instanceof Mob mob) {
            // Same player search as BeaconOfYesteryearActivationService.aggroNearestPlayer: an
            // m_82377_(48, 24, 48) box, players failing m_5833_ or flagged f_35937_ skipped, and
            // the lowest m_20280_ wins.
            Player nearest = level.m_6443_(Player.class, mob.m_20191_().m_82377_(48.0D, 24.0D, 48.0D),
                            player -> !player.m_5833_() && !player.m_150110_().f_35937_)
                    .stream()
                    .min((a, b) -> Double.compare(a.m_20280_(mob), b.m_20280_(mob)))
                    .orElse(null);
            if (nearest != null) {
                mob.m_6710_(nearest);
                mob.m_6703_(nearest);
            }
        }

        beacon.m_146870_();
        return true;
    }

    private static Entity createReplacement(ServerLevel level) {
        return OptionalBeaconHostileCompat.create(level);
    }
}
