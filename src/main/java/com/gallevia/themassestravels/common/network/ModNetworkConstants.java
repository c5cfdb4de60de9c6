/*
 * Holds the channel name and the version string both peers must match exactly.
 */
package com.gallevia.themassestravels.common.network;

public final class ModNetworkConstants {
    public static final String CHANNEL_NAME = "main";
    public static final String PROTOCOL_VERSION = "1";

    private ModNetworkConstants() {
    }
}
