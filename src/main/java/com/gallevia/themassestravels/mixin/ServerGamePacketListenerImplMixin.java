/*
 * Cancels two client requests on the server when they reach slots that EraService blocks for this
 * connection's player. These are creative-mode slot sets aimed at the player's own inventory
 * through the f_36095_ menu, and pick-item requests whose slot value is blocked. The cancel
 * happens at HEAD, so the vanilla handler never runs and the inventory stays unchanged.
 */
package com.gallevia.themassestravels.mixin;

import com.gallevia.themassestravels.content.era.common.service.EraService;

import net.minecraft.network.protocol.game.ServerboundPickItemPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
    @Shadow @Final public ServerPlayer f_9743_;

    @Inject(method = "handleSetCreativeModeSlot", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockCreativeInsert(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        int slotNum = packet.m_134561_();
        if (this.isBlockedPlayerMenuSlot(slotNum)) {
            ci.cancel();
        }
    }

    @Inject(method = "handlePickItem", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockPickItem(ServerboundPickItemPacket packet, CallbackInfo ci) {
        // The packet's slot value goes straight to EraService as an inventory index, with no menu
        // lookup.
        if (EraService.isBlockedCrowdedSlot(this.f_9743_, packet.m_134232_())) {
            ci.cancel();
        }
    }

    /**
     * The packet number indexes the f_36095_ menu, not the inventory, so it is mapped through that
     * menu's slot to a container index. Numbers outside the list, negative ones included, return
     * false and are not cancelled.
     */
    private boolean isBlockedPlayerMenuSlot(int slotNum) {
        if (slotNum < 0 || slotNum >= this.f_9743_.f_36095_.f_38839_.size()) {
            return false;
        }

        Slot slot = this.f_9743_.f_36095_.m_38853_(slotNum);
        return slot.f_40218_ instanceof Inventory inventory
                && inventory.f_35978_ == this.f_9743_
                && EraService.isBlockedCrowdedSlot(this.f_9743_, slot.m_150661_());
    }
}
