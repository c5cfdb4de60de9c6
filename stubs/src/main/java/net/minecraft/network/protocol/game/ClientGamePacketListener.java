// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener: client handler of game packets
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * No-ops; Minecraft's are abstract.
 */
public interface ClientGamePacketListener extends PacketListener {
    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }

    default void handleItemCooldown(ClientboundCooldownPacket packet) {
    }
}
