/*
 * Last vitals values received from the server. apply overwrites all three together and sets
 * loaded, and nothing here clears it.
 */
package com.gallevia.themassestravels.content.vitals.client.state;

public final class VitalsClientState {
    private static int targetLife;
    private static int maxTargetLife;
    private static int shield;
    /**
     * False until the first apply, which keeps the HUD hidden before any sync.
     */
    private static boolean loaded;

    private VitalsClientState() {}

    public static int targetLife() { return targetLife; }
    public static int maxTargetLife() { return maxTargetLife; }
    public static int shield() { return shield; }
    public static boolean loaded() { return loaded; }

    public static void apply(int targetLife, int maxTargetLife, int shield) {
        VitalsClientState.targetLife = targetLife;
        VitalsClientState.maxTargetLife = maxTargetLife;
        VitalsClientState.shield = shield;
        VitalsClientState.loaded = true;
    }
}
