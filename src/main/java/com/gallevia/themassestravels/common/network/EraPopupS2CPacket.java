/*
 * Packet that tells the client to show an era popup for one type and stage, plus an allEras flag.
 * No presence flags are written, so encode and decode assume both enums are set. The handler uses
 * the double-supplier form of unsafeRunWhenOn, which keeps EraClientPacketHandler referenced only
 * inside client-side code.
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

/**
 * 纪元类型提示弹窗 S2C 包。
 */
public record EraPopupS2CPacket(EraType type, EraStage stage, boolean allEras) {

    public static void encode(final EraPopupS2CPacket packet, final FriendlyByteBuf buffer) {
        // The write order type, stage, allEras must match the argument order in decode.
        buffer.m_130068_(packet.type);
        buffer.m_130068_(packet.stage);
        buffer.writeBoolean(packet.allEras);
    }

    public static EraPopupS2CPacket decode(final FriendlyByteBuf buffer) {
        return new EraPopupS2CPacket(
                buffer.m_130066_(EraType.class),
                buffer.m_130066_(EraStage.class),
                buffer.readBoolean()
        );
    }

    public static void handle(final EraPopupS2CPacket packet, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // Work is queued onto the main thread and runs only when the dist is CLIENT.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> EraClientPacketHandler.handle(packet)));
        context.setPacketHandled(true);
    }
}
