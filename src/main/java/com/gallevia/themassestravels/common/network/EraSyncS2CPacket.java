/*
 * Full era-state sync sent to the client. type and stage may be null, so each is preceded by a
 * boolean presence flag. A null exempt-slot array is sent as an empty array. Decode rebuilds the
 * record field by field in the written order, and the handler passes it to EraClientPacketHandler
 * on the client only.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.era.client.EraClientPacketHandler;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record EraSyncS2CPacket(EraType type, EraStage stage, long eraEndTick, long cooldownEndTick, int[] crowdedExemptSlots, boolean allEras) {
    public static void encode(final EraSyncS2CPacket packet, final FriendlyByteBuf buffer) {
        // For example, a null type writes false and skips the enum, and decode then reads false
        // and yields null.
        buffer.writeBoolean(packet.type != null);
        if (packet.type != null) {
            buffer.m_130068_(packet.type);
        }
        buffer.writeBoolean(packet.stage != null);
        if (packet.stage != null) {
            buffer.m_130068_(packet.stage);
        }
        buffer.writeLong(packet.eraEndTick);
        buffer.writeLong(packet.cooldownEndTick);
        // After this, the client cannot tell a null array from an empty one.
        buffer.m_130089_(packet.crowdedExemptSlots == null ? new int[0] : packet.crowdedExemptSlots);
        buffer.writeBoolean(packet.allEras);
    }

    public static EraSyncS2CPacket decode(final FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so each flag is read just before the
        // value it guards.
        return new EraSyncS2CPacket(
                buffer.readBoolean() ? buffer.m_130066_(EraType.class) : null,
                buffer.readBoolean() ? buffer.m_130066_(EraStage.class) : null,
                buffer.readLong(),
                buffer.readLong(),
                buffer.m_130100_(),
                buffer.readBoolean()
        );
    }

    public static void handle(final EraSyncS2CPacket packet, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // Follows the same client-only dispatch as EraPopupS2CPacket, using the EraSyncS2CPacket
        // overload of handle.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> EraClientPacketHandler.handle(packet)));
        context.setPacketHandled(true);
    }
}
