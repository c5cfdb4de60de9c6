/*
 * Sends the player's pick between two flash rewards to the server, which applies it through the
 * open RefineTruthMenu and replies with the chosen result. The index travels as one byte:
 * writeByte keeps the low eight bits and readByte reads them back as a signed value, so 0 and 1
 * arrive unchanged.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S：确认闪光临界奖励选择，索引只接受 0 或 1。
 */
public record RefineTruthFlashChoiceC2SPacket(int selectedIndex) {

    public static void encode(RefineTruthFlashChoiceC2SPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.selectedIndex);
    }

    public static RefineTruthFlashChoiceC2SPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthFlashChoiceC2SPacket(buf.readByte());
    }

    public static void handle(RefineTruthFlashChoiceC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // The range check runs before the menu lookup, so an index other than 0 or 1 never
            // reaches selectFlashReward.
            if (msg.selectedIndex != 0 && msg.selectedIndex != 1) return;
            if (!(player.f_36096_ instanceof RefineTruthMenu menu)) return;

            RefineTruthMenu.CraftResult result = menu.selectFlashReward(player, msg.selectedIndex);
            if (result.success()) {
                // The reply fixes shield and flash to false, alternate tier to 0 and the alternate
                // stack to ItemStack.f_41583_, so the client receives a single result rather than
                // another choice.
                ModNetworkChannel.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new RefineTruthResultS2CPacket(false, result.displayTier(), result.stack(), false, 0, ItemStack.f_41583_));
            }
        });
        context.setPacketHandled(true);
    }
}
