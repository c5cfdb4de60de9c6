// Stand-in for net.minecraft.network.protocol.game.ServerGamePacketListener: server handler of game packets
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * No-ops; Minecraft's are abstract.
 */
public interface ServerGamePacketListener extends PacketListener {
    default void handlePickItem(ServerboundPickItemPacket packet) {
    }

    default void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
    }
}
