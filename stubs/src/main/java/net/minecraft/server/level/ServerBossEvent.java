// Stand-in for net.minecraft.server.level.ServerBossEvent: a boss bar shown to a set of players
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void m_142711_(float progress) { // setProgress
        super.m_142711_(Mth.m_14036_(progress, 0.0F, 1.0F));
    }

    /**
     * Only the set changes; the game's version also sends the player the boss bar's add packet,
     * and removePlayer a remove packet.
     */
    public void m_6543_(ServerPlayer player) { // addPlayer
        players.add(player);
    }

    public void m_6539_(ServerPlayer player) { // removePlayer
        players.remove(player);
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
