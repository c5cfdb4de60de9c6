/*
 * Sends the memento kind a player picked on the client to the server, which spends one pending
 * encounter and gives that player a memento stack bound to them for that kind. encode and decode
 * write and read the kind as an enum value. handle queues the grant as work on the server and
 * marks the packet handled at once.
 */
package com.gallevia.themassestravels.content.era.common.sync;

import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.service.EncounterGrantService;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record EncounterChoiceC2SPacket(EraMementoKind kind) {
    public static void encode(EncounterChoiceC2SPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.kind());
    }

    public static EncounterChoiceC2SPacket decode(FriendlyByteBuf buffer) {
        return new EncounterChoiceC2SPacket(buffer.m_130066_(EraMementoKind.class));
    }

    public static void handle(EncounterChoiceC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A missing sender or kind ends the work before any encounter is spent.
            if (player == null || packet.kind() == null) {
                return;
            }
            // The encounter is spent first, and a stack is only built when that succeeds, so each
            // spent encounter yields one memento.
            if (EncounterGrantService.consumeEncounter(player)) {
                ItemStack memento = EraMementoBindingService.createBoundStack(player, packet.kind());
                // If the inventory does not accept the stack, it is dropped for the player so the
                // choice is not lost.
                if (!player.m_150109_().m_36054_(memento)) {
                    player.m_36176_(memento, false);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
