/*
 * Server-to-client update of two flags, forced empathy and saint conversion, for the entity with
 * the given network id. The update is passed to the client empathy handler.
 */
package com.gallevia.themassestravels.content.empathy.common.sync;

import com.gallevia.themassestravels.content.empathy.client.EmpathyClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ForcedEmpathySyncS2CPacket(int entityId, boolean forced, boolean saintConverted) {
    public static void encode(ForcedEmpathySyncS2CPacket packet, FriendlyByteBuf buffer) {
        // The id goes first, then forced, then saintConverted. Decode reads them in this same
        // order, and Java's left-to-right evaluation of constructor arguments keeps each value in
        // its matching field.
        buffer.m_130130_(packet.entityId);
        buffer.writeBoolean(packet.forced);
        buffer.writeBoolean(packet.saintConverted);
    }

    public static ForcedEmpathySyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new ForcedEmpathySyncS2CPacket(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(ForcedEmpathySyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> EmpathyClientPacketHandler.handleForcedEmpathy(packet)
        ));
        context.setPacketHandled(true);
    }
}
