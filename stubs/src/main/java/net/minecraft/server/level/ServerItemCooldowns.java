// Stand-in for net.minecraft.server.level.ServerItemCooldowns: a server player's cooldowns, each start and end sent to its client
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;

public class ServerItemCooldowns extends ItemCooldowns {
    private final ServerPlayer player;

    public ServerItemCooldowns(ServerPlayer player) {
        this.player = player;
    }

    @Override
    protected void onCooldownStarted(Item item, int ticks) {
        // Nothing is sent while the player has no connection; the game's version sends without
        // this check.
        if (player.f_8906_ != null) player.f_8906_.send(new ClientboundCooldownPacket(item, ticks));
    }

    @Override
    protected void onCooldownEnded(Item item) {
        if (player.f_8906_ != null) player.f_8906_.send(new ClientboundCooldownPacket(item, 0));
    }
}
