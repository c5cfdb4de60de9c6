// Stand-in for net.minecraft.network.protocol.game.ServerboundPickItemPacket.
package net.minecraft.network.protocol.game;

public class ServerboundPickItemPacket {
}
