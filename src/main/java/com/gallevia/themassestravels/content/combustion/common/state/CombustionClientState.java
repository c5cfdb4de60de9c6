/*
 * Client-side cache of the latest combustion values for each entity id, written by
 * CombustionSyncS2CPacket.handle and read through snapshot. An id with no entry reads as full
 * abundance with the HUD hidden, which matches the server's default for an entity that has never
 * been hit.
 */
package com.gallevia.themassestravels.content.combustion.common.state;

import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;

import java.util.HashMap;
import java.util.Map;

public final class CombustionClientState {
    private static final Map<Integer, CombustionSnapshot> SNAPSHOTS = new HashMap<>();

    private CombustionClientState() {
    }

    public static CombustionSnapshot snapshot(int entityId) {
        // The default record is built fresh on each call and never stored, so hasSnapshot stays
        // false until a packet arrives.
        return SNAPSHOTS.getOrDefault(entityId, new CombustionSnapshot(CombustionService.MAX_ABUNDANCE, false));
    }

    public static boolean hasSnapshot(int entityId) {
        return SNAPSHOTS.containsKey(entityId);
    }

    public static void apply(int entityId, int currentAbundance, boolean hudRevealed) {
        SNAPSHOTS.put(entityId, new CombustionSnapshot(currentAbundance, hudRevealed));
    }

    public record CombustionSnapshot(int currentAbundance, boolean hudRevealed) {
    }
}
