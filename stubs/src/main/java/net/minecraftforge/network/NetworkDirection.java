// Stand-in for net.minecraftforge.network.NetworkDirection: which way a packet travels
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge also has login directions; this stub has only the two play ones.
     */
    PLAY_TO_SERVER, PLAY_TO_CLIENT;

    public boolean isServerbound() {
        return this == PLAY_TO_SERVER;
    }
}
