// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: server side of a player's connection
package net.minecraft.server.network;

import java.util.Set;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    private final MinecraftServer server;
    public final Connection connection;
    public ServerPlayer f_9743_; // player

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.f_9743_ = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void send(Packet<?> packet) {
        if (connection != null) connection.send(packet);
    }

    /**
     * Unlike Minecraft, which sends a position packet to the client, this stub moves the player at
     * once and ignores the relative flags.
     */
    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) { // teleport
        f_9743_.m_7678_(x, y, z, yRot, xRot);
    }
}
