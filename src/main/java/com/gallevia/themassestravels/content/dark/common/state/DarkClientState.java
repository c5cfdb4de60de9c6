/*
 * Client-side cache of the dark values last synced for each entity id: apply stores a snapshot and
 * snapshot reads it back.
 */
package com.gallevia.themassestravels.content.dark.common.state;

import java.util.HashMap;
import java.util.Map;

public final class DarkClientState {
   private static final Map<Integer, DarkClientState.DarkSnapshot> SNAPSHOTS = new HashMap<>();

   private DarkClientState() {
   }

   public static DarkClientState.DarkSnapshot snapshot(int entityId) {
      // Unknown ids get a fresh 1000/1000, not silenced, HUD hidden snapshot that is not stored,
      // so use hasSnapshot to tell it from real data.
      return SNAPSHOTS.getOrDefault(entityId, new DarkClientState.DarkSnapshot(1000, 1000, false, false));
   }

   public static boolean hasSnapshot(int entityId) {
      return SNAPSHOTS.containsKey(entityId);
   }

   public static void apply(int entityId, int currentAbundance, int maxAbundance, boolean silenced, boolean hudRevealed) {
      SNAPSHOTS.put(entityId, new DarkClientState.DarkSnapshot(currentAbundance, maxAbundance, silenced, hudRevealed));
   }

   public record DarkSnapshot(int currentAbundance, int maxAbundance, boolean silenced, boolean hudRevealed) {
   }
}
