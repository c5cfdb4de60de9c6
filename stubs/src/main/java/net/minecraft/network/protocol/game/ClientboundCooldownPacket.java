// Stand-in for net.minecraft.network.protocol.game.ClientboundCooldownPacket: an item's cooldown for the client player, 0 ticks ends it
package net.minecraft.network.protocol.game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.Item;

/**
 * No buffer-reading constructor here, unlike Minecraft's.
 */
public record ClientboundCooldownPacket(Item item, int duration) implements Packet<ClientGamePacketListener> {
    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130085_(BuiltInRegistries.f_257033_.m_7981_(item));
        buf.m_130130_(duration);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleItemCooldown(this);
    }
}
