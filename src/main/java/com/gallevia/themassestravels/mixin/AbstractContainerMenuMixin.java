/*
 * Enforces EraService's crowded-slot blocks inside container menus. A slot counts as blocked when
 * its container is a player Inventory and EraService blocks its index for that inventory's player.
 * Slots added to a menu may be replaced by CrowdedMenuSlotService's adapted version. Clicks, swap
 * clicks and drags aimed at blocked slots are cancelled. When a moveItemStackTo target range holds
 * a blocked slot, a local two-pass routine does the move and skips those slots.
 */
package com.gallevia.themassestravels.mixin;

import com.gallevia.themassestravels.content.era.common.service.CrowdedMenuSlotService;
import com.gallevia.themassestravels.content.era.common.service.EraService;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {
    @Shadow @Final public NonNullList<Slot> f_38839_;

    @Inject(method = "addSlot", at = @At("RETURN"), cancellable = true)
    private void themassestravels$wrapLockedCrowdedSlots(Slot slot, CallbackInfoReturnable<Slot> cir) {
        Slot adapted = CrowdedMenuSlotService.adaptSlot(cir.getReturnValue());
        // If the service returns the same instance, the slot needs no adapting and the list is
        // left alone.
        if (adapted == cir.getReturnValue()) {
            return;
        }

        // addSlot has already appended the original slot, so the last list entry is overwritten
        // with the adapted one. This keeps the slot list and the returned slot the same object.
        this.f_38839_.set(this.f_38839_.size() - 1, adapted);
        cir.setReturnValue(adapted);
    }

    /**
     * The hook does nothing unless EraService reports an era for the player. It cancels clicks on
     * the player's own blocked inventory slots, and also SWAP clicks whose button value is a
     * blocked slot index.
     */
    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockCrowdedEraSlots(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        if (EraService.currentEra(player) == null) {
            return;
        }

        if (this.isBlockedInventoryMenuSlot(player, slotId)) {
            ci.cancel();
            return;
        }

        // For SWAP clicks the button value is passed to EraService as an inventory index, so a
        // swap with a blocked slot is stopped even when the clicked slot is free.
        if (clickType == ClickType.SWAP && EraService.isBlockedCrowdedSlot(player, button)) {
            ci.cancel();
        }
    }

    /**
     * Drag-splitting onto a player-inventory slot is refused when EraService blocks that index for
     * the inventory's own player.
     */
    @Inject(method = "canDragTo", at = @At("HEAD"), cancellable = true)
    private void themassestravels$blockDragTo(Slot slot, CallbackInfoReturnable<Boolean> cir) {
        if (slot.f_40218_ instanceof Inventory inventory
                && EraService.isBlockedCrowdedSlot(inventory.f_35978_, slot.m_150661_())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Vanilla's move runs unchanged when the stack is empty or when no slot in the range is
     * blocked. Otherwise the local routine's result replaces it.
     */
    @Inject(method = "moveItemStackTo", at = @At("HEAD"), cancellable = true)
    private void themassestravels$skipBlockedCrowdedSlots(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection, CallbackInfoReturnable<Boolean> cir) {
        if (stack.m_41619_() || !this.rangeContainsBlockedCrowdedSlot(startIndex, endIndex)) {
            return;
        }

        cir.setReturnValue(this.moveItemStackToUsableSlotsOnly(stack, startIndex, endIndex, reverseDirection));
    }

    /**
     * Unlike the other checks, this one requires the slot's inventory to belong to the clicking
     * player. Negative or too-large slot ids return false, so those clicks go ahead.
     */
    private boolean isBlockedInventoryMenuSlot(Player player, int slotId) {
        if (slotId < 0 || slotId >= this.f_38839_.size()) {
            return false;
        }

        Slot slot = this.f_38839_.get(slotId);
        Container container = slot.f_40218_;
        return container instanceof Inventory inventory
                && inventory.f_35978_ == player
                && EraService.isBlockedCrowdedSlot(player, slot.m_150661_());
    }

    private boolean rangeContainsBlockedCrowdedSlot(int startIndex, int endIndex) {
        // The bounds are put in order and clamped to the slot list. Example: start 40 and end 9 in
        // a 46-slot menu scan indices 9 to 39.
        int lower = Math.max(0, Math.min(startIndex, endIndex));
        int upper = Math.min(this.f_38839_.size(), Math.max(startIndex, endIndex));
        for (int index = lower; index < upper; index++) {
            Slot slot = this.f_38839_.get(index);
            if (slot.f_40218_ instanceof Inventory inventory
                    && EraService.isBlockedCrowdedSlot(inventory.f_35978_, slot.m_150661_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes two passes over [startIndex, endIndex) and skips blocked inventory slots in both. The
     * first pass tops up matching non-empty stacks and the second fills empty slots. It returns
     * true if any items moved.
     */
    private boolean moveItemStackToUsableSlotsOnly(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int step = reverseDirection ? -1 : 1;
        // endIndex is exclusive, so a reverse walk starts at endIndex - 1. Each loop ends when the
        // stack runs out or index leaves the range.
        int index = reverseDirection ? endIndex - 1 : startIndex;

        while (!stack.m_41619_() && index >= startIndex && index < endIndex) {
            Slot slot = this.f_38839_.get(index);
            if (!this.isBlockedCrowdedInventorySlot(slot)) {
                ItemStack existing = slot.m_7993_();
                if (!existing.m_41619_() && ItemStack.m_150942_(stack, existing) && slot.m_5857_(stack)) {
                    // The room left is capped by both the slot limit and the item limit. Example:
                    // maxStack 64, 60 already present and 10 incoming gives transferable = min(10,
                    // 4) = 4.
                    int maxStack = Math.min(slot.m_6641_(), existing.m_41741_());
                    int transferable = Math.min(stack.m_41613_(), maxStack - existing.m_41613_());
                    if (transferable > 0) {
                        existing.m_41769_(transferable);
                        stack.m_41774_(transferable);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
            index += step;
        }

        // The second pass starts again from the same end, so empty slots are filled in the same
        // order the merge pass walked.
        index = reverseDirection ? endIndex - 1 : startIndex;
        while (!stack.m_41619_() && index >= startIndex && index < endIndex) {
            Slot slot = this.f_38839_.get(index);
            if (!this.isBlockedCrowdedInventorySlot(slot) && slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                // placed is capped by the slot's limit for this stack. That many items go into the
                // slot, then the source is reduced by the same amount.
                int placed = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_5852_(stack.m_255036_(placed));
                slot.m_6654_();
                stack.m_41774_(placed);
                moved = true;
            }
            index += step;
        }

        return moved;
    }

    /**
     * Uses the same test as the drag and range checks, keyed on the inventory's own player rather
     * than on whoever acts.
     */
    private boolean isBlockedCrowdedInventorySlot(Slot slot) {
        return slot.f_40218_ instanceof Inventory inventory
                && EraService.isBlockedCrowdedSlot(inventory.f_35978_, slot.m_150661_());
    }
}
