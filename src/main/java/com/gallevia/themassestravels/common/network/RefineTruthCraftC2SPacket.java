/*
 * Asks the server to run one refine in the player's open RefineTruthMenu. The record has no
 * fields, so encode writes nothing and decode just builds a new instance. On the server, handle
 * requires a sender, a RefineTruthMenu in f_36096_, EraService.canUseRefineTruth and
 * menu.canRefine, and only then calls takeResult.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S：请求执行榨煅。
 */
public record RefineTruthCraftC2SPacket() {

    public static void encode(RefineTruthCraftC2SPacket msg, FriendlyByteBuf buf) {}

    public static RefineTruthCraftC2SPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthCraftC2SPacket();
    }

    public static void handle(RefineTruthCraftC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!(player.f_36096_ instanceof RefineTruthMenu menu)) return;

            if (!EraService.canUseRefineTruth(player)) return;
            if (!menu.canRefine()) return;

            RefineTruthMenu.CraftResult result = menu.takeResult(player);
            // Only a successful result is sent back, to the same player, with all six fields
            // copied including the flash pair. Failed checks and failed results produce no reply.
            if (result.success()) {
                ModNetworkChannel.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new RefineTruthResultS2CPacket(result.shield(), result.displayTier(), result.stack(),
                                result.flash(), result.alternateTier(), result.alternateStack()));
            }
        });
        context.setPacketHandled(true);
    }
}
