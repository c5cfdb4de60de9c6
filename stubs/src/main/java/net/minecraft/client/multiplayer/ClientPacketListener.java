// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: the client's connection state
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public PlayerInfo m_104949_(UUID id) { // getPlayerInfo
        return playerInfoMap.get(id);
    }

    public void addPlayerInfo(PlayerInfo info) {
        playerInfoMap.put(info.m_105312_().getId(), info);
    }

    @Override
    public void handleItemCooldown(ClientboundCooldownPacket packet) {
        // Runs on the calling thread; Minecraft first moves packet handling onto the client
        // thread.
        if (packet.duration() == 0) Minecraft.m_91087_().f_91074_.m_36335_().m_41527_(packet.item());
        else Minecraft.m_91087_().f_91074_.m_36335_().m_41524_(packet.item(), packet.duration());
    }
}
