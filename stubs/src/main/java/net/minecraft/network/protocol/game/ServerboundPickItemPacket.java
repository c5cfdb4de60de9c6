// Stand-in for net.minecraft.network.protocol.game.ServerboundPickItemPacket: pick-block of an inventory slot
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundPickItemPacket implements Packet<ServerGamePacketListener> {
    private final int slot;

    public ServerboundPickItemPacket(int slot) {
        this.slot = slot;
    }

    public ServerboundPickItemPacket(FriendlyByteBuf buf) {
        this.slot = buf.m_130242_();
    }

    public int m_134232_() { // getSlot
        return slot;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(slot);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handlePickItem(this);
    }
}
