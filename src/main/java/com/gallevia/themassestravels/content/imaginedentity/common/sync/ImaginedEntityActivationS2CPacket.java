/*
 * Server-to-client message carrying one item stack, written and read with the buffer's item stack
 * methods. The stack is passed to the client imagined-entity handler.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.sync;

import com.gallevia.themassestravels.content.imaginedentity.client.ImaginedEntityClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ImaginedEntityActivationS2CPacket(ItemStack stack) {
    public static void encode(ImaginedEntityActivationS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130055_(packet.stack);
    }

    public static ImaginedEntityActivationS2CPacket decode(FriendlyByteBuf buffer) {
        return new ImaginedEntityActivationS2CPacket(buffer.m_130267_());
    }

    public static void handle(ImaginedEntityActivationS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The handler receives the whole packet, not just the stack. It runs on the main thread
        // and only on the client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> ImaginedEntityClientPacketHandler.handle(packet)
        ));
        context.setPacketHandled(true);
    }
}
