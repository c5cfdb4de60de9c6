/*
 * Holds the latest thought-load figures on the client as static fields that apply overwrites
 * together, so readers see values from the same update; until the first apply the loads read 0 and
 * the state reads CLEAR.
 */
package com.gallevia.themassestravels.content.empathy.client.state;

import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadState;

public final class ThoughtLoadClientState {
    private static int currentLoad;
    private static int criticalLoad;
    private static int blockageLoad;
    private static ThoughtLoadState state = ThoughtLoadState.CLEAR;

    private ThoughtLoadClientState() {
    }

    public static int currentLoad() {
        return currentLoad;
    }

    public static int criticalLoad() {
        return criticalLoad;
    }

    public static int blockageLoad() {
        return blockageLoad;
    }

    public static int finalLoadLimit() {
        return criticalLoad;
    }

    /**
     * Clamped at zero: critical 100 with current 30 gives 70, and current 120 gives 0.
     */
    public static int remainingCapacity() {
        return Math.max(0, criticalLoad - currentLoad);
    }

    public static ThoughtLoadState state() {
        return state;
    }

    public static void apply(int currentLoadValue, int criticalLoadValue, int blockageLoadValue, ThoughtLoadState newState) {
        currentLoad = currentLoadValue;
        criticalLoad = criticalLoadValue;
        blockageLoad = blockageLoadValue;
        state = newState;
    }
}
