/*
 * Client-side record of player entity ids whose body is marked hidden, kept in one static set that
 * setPlayerBodyHidden adds to or removes from, isPlayerBodyHidden reads, and clear empties.
 */
package com.gallevia.themassestravels.content.weapon.client.state;

import java.util.HashSet;
import java.util.Set;

public final class YingxiaoClientState {
    /**
     * Duplicate ids collapse, so hiding an id twice and unhiding it once leaves it shown.
     */
    private static final Set<Integer> HIDDEN_PLAYER_ENTITY_IDS = new HashSet<>();

    private YingxiaoClientState() {
    }

    public static void setPlayerBodyHidden(int entityId, boolean hidden) {
        if (hidden) {
            HIDDEN_PLAYER_ENTITY_IDS.add(entityId);
        } else {
            HIDDEN_PLAYER_ENTITY_IDS.remove(entityId);
        }
    }

    public static boolean isPlayerBodyHidden(int entityId) {
        return HIDDEN_PLAYER_ENTITY_IDS.contains(entityId);
    }

    public static void clear() {
        HIDDEN_PLAYER_ENTITY_IDS.clear();
    }
}
