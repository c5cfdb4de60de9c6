/*
 * Carries one player's thought load reading from server to client, with the same four fields as
 * ThoughtLoadSnapshot. encode and decode define the wire format, and handle passes the decoded
 * record to the client handler.
 */
package com.gallevia.themassestravels.content.empathy.common.sync;

import com.gallevia.themassestravels.content.empathy.client.EmpathyClientPacketHandler;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ThoughtLoadSyncS2CPacket(
        int currentLoad,
        int criticalLoad,
        int blockageLoad,
        ThoughtLoadState state
) {
    /**
     * Alias for criticalLoad, the field that carries the final load limit.
     */
    public int finalLoadLimit() {
        return criticalLoad;
    }

    public int remainingCapacity() {
        // Clamped at zero, so a load above the limit reports no room rather than a negative
        // number.
        return Math.max(0, criticalLoad - currentLoad);
    }

    public static void encode(ThoughtLoadSyncS2CPacket packet, FriendlyByteBuf buffer) {
        // Fields are written in declaration order and decode reads them back in that same order,
        // so the two methods must change together.
        buffer.m_130130_(packet.currentLoad);
        buffer.m_130130_(packet.criticalLoad);
        buffer.m_130130_(packet.blockageLoad);
        buffer.m_130068_(packet.state);
    }

    public static ThoughtLoadSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new ThoughtLoadSyncS2CPacket(
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130066_(ThoughtLoadState.class)
        );
    }

    public static void handle(ThoughtLoadSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued for the main thread, and DistExecutor only reaches the client handler
        // on the client side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> EmpathyClientPacketHandler.handleThoughtLoad(packet)
        ));
        context.setPacketHandled(true);
    }
}
