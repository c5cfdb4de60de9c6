/*
 * Carries a refine result from the server to the client and hands it to
 * RefineTruthClientPacketHandler. encode and decode keep the same six-field order: shield, tier,
 * stack, flash, alternateTier, alternateStack. The two ints use m_130130_ and m_130242_, and the
 * stacks use m_130055_ and m_130267_, so any new field must be added at the same position in both
 * methods.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.client.RefineTruthClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C：榨煅结果包，交由客户端处理。
 * @param flash 是否触发闪光临界
 * @param alternateTier 闪光时另一份结果的等级
 * @param alternateStack 闪光时另一份结果物品
 */
public record RefineTruthResultS2CPacket(boolean shield, int tier, ItemStack stack,
                                          boolean flash, int alternateTier, ItemStack alternateStack) {

    public static void encode(RefineTruthResultS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.shield);
        buf.m_130130_(msg.tier);
        buf.m_130055_(msg.stack);
        buf.writeBoolean(msg.flash);
        buf.m_130130_(msg.alternateTier);
        buf.m_130055_(msg.alternateStack);
    }

    public static RefineTruthResultS2CPacket decode(FriendlyByteBuf buf) {
        return new RefineTruthResultS2CPacket(
                buf.readBoolean(),
                buf.m_130242_(),
                buf.m_130267_(),
                buf.readBoolean(),
                buf.m_130242_(),
                buf.m_130267_()
        );
    }

    public static void handle(RefineTruthResultS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor.unsafeRunWhenOn calls the client handler only on the client dist, so the
        // client-side handler class is not reached on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RefineTruthClientPacketHandler.handle(msg)));
        context.setPacketHandled(true);
    }
}
