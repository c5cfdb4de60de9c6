// Stand-in for net.minecraft.server.PlayerAdvancements: one player's advancement progress
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private final Set<Advancement> completed = new LinkedHashSet<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) { // getOrStartProgress
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a);
            return p;
        });
    }

    public boolean m_135988_(Advancement advancement, String criterion) { // award
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        boolean granted = p.m_8196_(criterion);
        // No rewards are granted and nothing is announced on completion, unlike the game, which
        // does both when an advancement becomes done.
        if (granted && !wasDone && p.m_8193_()) completed.add(advancement);
        return granted;
    }

    public boolean revoke(Advancement advancement, String criterion) {
        boolean revoked = m_135996_(advancement).m_8209_(criterion);
        if (!m_135996_(advancement).m_8193_()) completed.remove(advancement);
        return revoked;
    }

    public Set<Advancement> getCompleted() {
        return completed;
    }
}
