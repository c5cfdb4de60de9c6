/*
 * Server-to-client sync of one entity's shared empathy effects, sent as the entity's network id
 * plus a compound NBT tag. The client empathy handler receives it on the main thread.
 */
package com.gallevia.themassestravels.content.empathy.common.sync;

import com.gallevia.themassestravels.content.empathy.client.EmpathyClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SharedEmpathyEffectsSyncS2CPacket(int entityId, CompoundTag sharedEffects) {
    public static void encode(SharedEmpathyEffectsSyncS2CPacket packet, FriendlyByteBuf buffer) {
        // The id is written first and the tag second. Decode reads them in that order, relying on
        // left-to-right argument evaluation.
        buffer.m_130130_(packet.entityId);
        buffer.m_130079_(packet.sharedEffects);
    }

    public static SharedEmpathyEffectsSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new SharedEmpathyEffectsSyncS2CPacket(buffer.m_130242_(), buffer.m_130260_());
    }

    public static void handle(SharedEmpathyEffectsSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The handler runs only on the client distribution; anywhere else the queued work does
        // nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> EmpathyClientPacketHandler.handleSharedEffects(packet)
        ));
        context.setPacketHandled(true);
    }
}
