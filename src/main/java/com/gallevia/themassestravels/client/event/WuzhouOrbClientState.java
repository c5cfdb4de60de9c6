/*
 * Holds the synced orb count and full-set flag in static fields; apply sets both with the count
 * clamped to 0..3, e.g. 5 becomes 3, and clear resets them.
 */
package com.gallevia.themassestravels.client.event;

public final class WuzhouOrbClientState {
    private static int orbs;
    private static boolean fullSet;

    private WuzhouOrbClientState() {
    }

    public static int orbs() {
        return orbs;
    }

    public static boolean hasFullSet() {
        return fullSet;
    }

    public static void apply(int syncedOrbs, boolean syncedFullSet) {
        orbs = Math.max(0, Math.min(3, syncedOrbs));
        fullSet = syncedFullSet;
    }

    public static void clear() {
        orbs = 0;
        fullSet = false;
    }
}
