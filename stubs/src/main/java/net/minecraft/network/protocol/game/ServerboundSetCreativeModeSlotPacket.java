// Stand-in for net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket.
package net.minecraft.network.protocol.game;

public class ServerboundSetCreativeModeSlotPacket {
}
