/*
 * Caches the latest corrosion values per entity id for client-side readers: apply stores or
 * replaces a snapshot, hasSnapshot reports whether one has arrived, and snapshot falls back to an
 * abundance of 1000 with the HUD hidden until then.
 */
package com.gallevia.themassestravels.content.corrosion.common.state;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side cache of corrosion snapshots received from the server, keyed by entity id.
 */
public final class CorrosionClientState {
    private static final Map<Integer, CorrosionSnapshot> SNAPSHOTS = new HashMap<>();

    private CorrosionClientState() {
    }

    public static CorrosionSnapshot snapshot(int entityId) {
        // The default record is built on every call, even when an entry exists.
        return SNAPSHOTS.getOrDefault(entityId, new CorrosionSnapshot(
                1000,
                false
        ));
    }

    public static boolean hasSnapshot(int entityId) {
        return SNAPSHOTS.containsKey(entityId);
    }

    public static void apply(int entityId, int currentAbundance, boolean hudRevealed) {
        SNAPSHOTS.put(entityId, new CorrosionSnapshot(currentAbundance, hudRevealed));
    }

    public record CorrosionSnapshot(
            int currentAbundance,
            boolean hudRevealed
    ) {
    }
}
