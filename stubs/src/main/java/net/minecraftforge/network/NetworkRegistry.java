// Stand-in for net.minecraftforge.network.NetworkRegistry: channels and the local client connection
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private static ServerPlayer clientPlayer;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        for (SimpleChannel c : CHANNELS) {
            if (c.getName().equals(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
        }
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    public static List<SimpleChannel> getChannels() {
        return Collections.unmodifiableList(CHANNELS);
    }

    /**
     * Not in Forge; the one player this stub treats as the local client for delivery.
     */
    public static ServerPlayer getClientPlayer() {
        return clientPlayer;
    }

    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }
}
