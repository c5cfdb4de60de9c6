/*
 * Keeps one client-side count: apply clamps negative input to zero and count returns the last
 * stored value, which starts at zero.
 */
package com.gallevia.themassestravels.content.thought.client.state;

public final class ConceptionCountClientState {
    private static int conceptionCount;

    private ConceptionCountClientState() {
    }

    public static void apply(int count) {
        conceptionCount = Math.max(0, count);
    }

    public static int count() {
        return conceptionCount;
    }
}
