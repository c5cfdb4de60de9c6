// Stand-in for net.minecraft.server.players.PlayerList: the logged-in players
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        player.f_8906_ = new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        playersByUUID.remove(player.m_20148_());
    }

    public List<ServerPlayer> m_11314_() { // getPlayers
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public ServerPlayer m_11259_(UUID id) { // getPlayer
        return playersByUUID.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void m_240416_(Component message, boolean overlay) { // broadcastSystemMessage
        server.sendSystemMessage(message);
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }
}
