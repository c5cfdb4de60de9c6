// Stand-in for net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket: creative inventory slot write
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ServerboundSetCreativeModeSlotPacket implements Packet<ServerGamePacketListener> {
    private final int slotNum;
    private final ItemStack itemStack;

    public ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) {
        this.slotNum = slotNum;
        this.itemStack = itemStack.m_41777_();
    }

    public ServerboundSetCreativeModeSlotPacket(FriendlyByteBuf buf) {
        this.slotNum = buf.readShort();
        this.itemStack = buf.m_130267_();
    }

    public int m_134561_() { // getSlotNum
        return slotNum;
    }

    public ItemStack getItem() {
        return itemStack;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeShort(slotNum);
        buf.m_130055_(itemStack);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleSetCreativeModeSlot(this);
    }
}
