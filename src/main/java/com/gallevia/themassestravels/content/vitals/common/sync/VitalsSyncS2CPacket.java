/*
 * Carries three integer vitals values from server to client. encode writes targetLife,
 * maxTargetLife and shield, decode reads them back into a new record, and handle queues the
 * client-side handler on the network work queue, running it only on the client distribution.
 */
package com.gallevia.themassestravels.content.vitals.common.sync;

import com.gallevia.themassestravels.content.vitals.client.VitalsClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VitalsSyncS2CPacket(int targetLife, int maxTargetLife, int shield) {
    public static void encode(VitalsSyncS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.targetLife);
        buffer.m_130130_(packet.maxTargetLife);
        buffer.m_130130_(packet.shield);
    }

    public static VitalsSyncS2CPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the three reads fill targetLife,
        // maxTargetLife and shield in the order encode wrote them; reordering either method
        // silently swaps values.
        return new VitalsSyncS2CPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(VitalsSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> VitalsClientPacketHandler.handle(packet)
        ));
        context.setPacketHandled(true);
    }
}
