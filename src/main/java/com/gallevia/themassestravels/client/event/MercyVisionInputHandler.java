/*
 * Turns a left click on air by the local client player into a fire request. When the event's item
 * stack is the Mercy Vision item, a MercyVisionFireC2SPacket with no data is sent to the server.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.common.network.MercyVisionFireC2SPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 处理 Mercy Vision 物品的客户端输入，采用左键点击空气触发。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class MercyVisionInputHandler {
    private MercyVisionInputHandler() {
    }

    /**
     * 监听左键空气点击，仅在玩家实际手持该物品时向服务端发送开火请求。
     *
     * @param event Forge 事件。
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Drops events for any entity other than the client player, and for entities rejected by
        // the second check, so each qualifying click sends one packet.
        if (event.getEntity() != Minecraft.m_91087_().f_91074_ || event.getEntity().m_5833_()) {
            return;
        }
        if (!event.getItemStack().m_150930_(ModItems.MERCY_VISION.get())) {
            return;
        }
        ModNetworkChannel.CHANNEL.sendToServer(new MercyVisionFireC2SPacket());
    }
}
