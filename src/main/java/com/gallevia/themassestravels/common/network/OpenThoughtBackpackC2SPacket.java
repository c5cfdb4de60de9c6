/*
 * Empty client-to-server request that opens the thought backpack menu for the sending player.
 * Handle queues work on the server thread and builds a menu provider for that one request. Forge
 * then opens the screen, which creates the server-side menu through the provider and tells the
 * client to open the matching screen.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.content.thought.common.menu.ThoughtBackpackMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public record OpenThoughtBackpackC2SPacket() {
    public static void encode(OpenThoughtBackpackC2SPacket msg, FriendlyByteBuf buf) {}

    public static OpenThoughtBackpackC2SPacket decode(FriendlyByteBuf buf) {
        return new OpenThoughtBackpackC2SPacket();
    }

    public static void handle(OpenThoughtBackpackC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is nobody to open the menu for, so the request is
            // dropped.
            if (player == null) return;
            NetworkHooks.openScreen(player, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237119_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player menuPlayer) {
                    // Each opening makes a new menu bound to the container id the server assigned
                    // and the opening player's inventory.
                    return new ThoughtBackpackMenu(containerId, inventory);
                }
            });
        });
        context.setPacketHandled(true);
    }
}
