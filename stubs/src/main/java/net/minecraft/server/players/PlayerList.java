// Stand-in for net.minecraft.server.players.PlayerList: the logged-in players; their data is read when they join and saved when they leave
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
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

    /**
     * Unlike Minecraft, this stub only loads any saved playerdata file, attaches a connection and
     * records the player; it does not add the player to a level, send login packets or broadcast a
     * join message.
     */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        File file = playerFile(player);
        if (file != null && file.exists()) {
            try {
                player.m_20258_(NbtIo.readCompressed(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        player.f_8906_ = new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
    }

    public void remove(ServerPlayer player) {
        m_6765_(player);
        players.remove(player);
        playersByUUID.remove(player.m_20148_());
    }

    protected void m_6765_(ServerPlayer player) { // save
        File file = playerFile(player);
        if (file == null) return;
        file.getParentFile().mkdirs();
        try {
            NbtIo.writeCompressed(player.m_20240_(new CompoundTag()), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File playerFile(ServerPlayer player) {
        return server.getWorldDir() == null ? null : server.getWorldDir().resolve("playerdata").resolve(player.m_20148_() + ".dat").toFile();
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
