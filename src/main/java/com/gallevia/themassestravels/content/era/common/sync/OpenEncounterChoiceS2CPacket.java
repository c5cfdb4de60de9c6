/*
 * Empty server-to-client signal that asks the client to open the encounter choice. Nothing is
 * encoded, and decode returns a new empty instance.
 */
package com.gallevia.themassestravels.content.era.common.sync;

import com.gallevia.themassestravels.content.era.client.EraClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenEncounterChoiceS2CPacket() {
    public static void encode(OpenEncounterChoiceS2CPacket packet, FriendlyByteBuf buffer) {}

    public static OpenEncounterChoiceS2CPacket decode(FriendlyByteBuf buffer) {
        return new OpenEncounterChoiceS2CPacket();
    }

    public static void handle(OpenEncounterChoiceS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The handler takes no argument because the packet carries no data. It runs on the
        // client's main thread and only on the client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            () -> EraClientPacketHandler.handleOpenEncounterChoice()
        ));
        context.setPacketHandled(true);
    }
}
