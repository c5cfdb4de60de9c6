/*
 * Makes menu slots refuse item movement when they hold a crowded placeholder stack, or when they
 * sit in a player Inventory at an index that EraService blocks. Every hook runs at HEAD and, on a
 * match, forces a refusal: false for permission checks, an empty result for removals, and the
 * untouched stack for inserts. Hooks that receive a player block only that player's own inventory.
 * Place and insert hooks get no player, so they use the inventory's owner.
 */
package com.gallevia.themassestravels.mixin;

import com.gallevia.themassestravels.content.era.common.service.EraService;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Slot.class)
public abstract class SlotMixin {
    @Shadow @Final public Container f_40218_;

    @Shadow public abstract int m_150661_();

    @Shadow public abstract ItemStack m_7993_();

    /**
     * The slot counts as locked when its current item is a crowded placeholder, whatever container
     * holds it. Each hook tests this before the inventory check.
     */
    private boolean themassestravels$isLockedPlaceholderSlot() {
        return EraService.isCrowdedPlaceholderStack(this.m_7993_());
    }

    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockPlace(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            cir.setReturnValue(false);
            return;
        }

        // mayPlace gets no player, so the block is judged for the inventory's own player.
        if (this.f_40218_ instanceof Inventory inventory
                && EraService.isBlockedCrowdedSlot(inventory.f_35978_, this.m_150661_())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Pickup is refused by the inventory rule only when the slot's inventory belongs to the given
     * player.
     */
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockPickup(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            cir.setReturnValue(false);
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && inventory.f_35978_ == player
                && EraService.isBlockedCrowdedSlot(player, this.m_150661_())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * This gives the same refusal as pickup, applied to allowModification.
     */
    @Inject(method = "allowModification", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockModification(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            cir.setReturnValue(false);
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && inventory.f_35978_ == player
                && EraService.isBlockedCrowdedSlot(player, this.m_150661_())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tryRemove", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockTryRemove(int minAmount, int maxAmount, Player player, CallbackInfoReturnable<Optional<ItemStack>> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            // An empty Optional tells the caller nothing was removed.
            cir.setReturnValue(Optional.empty());
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && inventory.f_35978_ == player
                && EraService.isBlockedCrowdedSlot(player, this.m_150661_())) {
            cir.setReturnValue(Optional.empty());
        }
    }

    @Inject(method = "safeTake", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockSafeTake(int minAmount, int maxAmount, Player player, CallbackInfoReturnable<ItemStack> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            // Returning ItemStack.f_41583_ means nothing was taken from the slot.
            cir.setReturnValue(ItemStack.f_41583_);
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && inventory.f_35978_ == player
                && EraService.isBlockedCrowdedSlot(player, this.m_150661_())) {
            cir.setReturnValue(ItemStack.f_41583_);
        }
    }

    @Inject(method = "safeInsert(Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockSafeInsert(ItemStack stack, CallbackInfoReturnable<ItemStack> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            // Handing back the incoming stack unchanged tells the caller none of it was inserted.
            cir.setReturnValue(stack);
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && EraService.isBlockedCrowdedSlot(inventory.f_35978_, this.m_150661_())) {
            cir.setReturnValue(stack);
        }
    }

    /**
     * This overload follows the same rule, and the increment is ignored whenever the slot is
     * blocked.
     */
    @Inject(method = "safeInsert(Lnet/minecraft/world/item/ItemStack;I)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockSafeInsertWithLimit(ItemStack stack, int increment, CallbackInfoReturnable<ItemStack> cir) {
        if (this.themassestravels$isLockedPlaceholderSlot()) {
            cir.setReturnValue(stack);
            return;
        }

        if (this.f_40218_ instanceof Inventory inventory
                && EraService.isBlockedCrowdedSlot(inventory.f_35978_, this.m_150661_())) {
            cir.setReturnValue(stack);
        }
    }
}
