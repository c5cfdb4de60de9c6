/*
 * Carries an item stack, a duration in ticks and a one-shot flag from the server to the client. On
 * arrival it hands all three values to ActiveInspirationClientState.
 */
package com.gallevia.themassestravels.content.thought.common.sync;

import com.gallevia.themassestravels.content.thought.client.state.ActiveInspirationClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ActiveInspirationSyncS2CPacket(ItemStack stack, int durationTicks, boolean usedOneShot) {
    /**
     * The stack, duration and flag are written in the same order that decode reads them back.
     * Changing the order here or there alone would misread every later field.
     */
    public static void encode(ActiveInspirationSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130055_(packet.stack);
        buffer.m_130130_(packet.durationTicks);
        buffer.writeBoolean(packet.usedOneShot);
    }

    public static ActiveInspirationSyncS2CPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the three reads consume the
        // buffer in encode's order.
        return new ActiveInspirationSyncS2CPacket(buffer.m_130267_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(ActiveInspirationSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued onto the main thread rather than run on the network thread. It then
        // runs only on the client dist, so the client-state class is never touched on a dedicated
        // server.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> new DistExecutor.SafeRunnable() {
            @Override
            public void run() {
                ActiveInspirationClientState.apply(packet.stack, packet.durationTicks, packet.usedOneShot);
            }
        }));
        context.setPacketHandled(true);
    }
}
