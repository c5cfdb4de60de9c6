/*
 * Keeps the player inventory's own insert paths away from slots that EraService blocks. The
 * free-slot and partial-stack searches are replaced with versions that skip blocked indices. An
 * explicit insert into a blocked slot reports the whole count as left over. Item writes into a
 * blocked slot are dropped unless the stack is empty or is a crowded placeholder.
 */
package com.gallevia.themassestravels.mixin;

import com.gallevia.themassestravels.content.era.common.service.EraService;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Shadow @Final public Player f_35978_;

    @Shadow public abstract ItemStack m_8020_(int slot);

    /**
     * Returns the first index from 0 to 35 that is not blocked and holds an empty stack, or -1
     * when there is none.
     */
    @Inject(method = "getFreeSlot", at = @At("HEAD"), cancellable = true)
    private void themassestravels$getFreeUsableSlot(CallbackInfoReturnable<Integer> cir) {
        for (int i = 0; i < 36; i++) {
            if (!EraService.isBlockedCrowdedSlot(this.f_35978_, i) && this.m_8020_(i).m_41619_()) {
                cir.setReturnValue(i);
                return;
            }
        }
        cir.setReturnValue(-1);
    }

    @Inject(method = "getSlotWithRemainingSpace", at = @At("HEAD"), cancellable = true)
    private void themassestravels$getRemainingUsableSlot(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // The search order is the inventory's f_35977_ slot, then index 40, then 0 to 35. The
        // first slot with room wins, and -1 means none has room.
        if (this.hasRemainingSpaceInUsableSlot(stack, this.f_35978_.m_150109_().f_35977_)) {
            cir.setReturnValue(this.f_35978_.m_150109_().f_35977_);
            return;
        }
        if (!EraService.isBlockedCrowdedSlot(this.f_35978_, 40) && this.hasRemainingSpaceInUsableSlot(stack, 40)) {
            cir.setReturnValue(40);
            return;
        }
        for (int i = 0; i < 36; i++) {
            if (this.hasRemainingSpaceInUsableSlot(stack, i)) {
                cir.setReturnValue(i);
                return;
            }
        }
        cir.setReturnValue(-1);
    }

    @Inject(method = "addResource(ILnet/minecraft/world/item/ItemStack;)I", at = @At("HEAD"), cancellable = true)
    private void themassestravels$rejectBlockedExplicitInsert(int slot, ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // Returning the full count as the remainder means nothing was placed into the blocked
        // slot.
        if (EraService.isBlockedCrowdedSlot(this.f_35978_, slot)) {
            cir.setReturnValue(stack.m_41613_());
        }
    }

    @Inject(method = "setItem", at = @At("HEAD"), cancellable = true)
    private void themassestravels$rejectBlockedSlotWrite(int slot, ItemStack stack, CallbackInfo ci) {
        // Empty and placeholder stacks still get through, so a blocked slot can still be cleared
        // or given its placeholder.
        if (!stack.m_41619_()
                && !EraService.isCrowdedPlaceholderStack(stack)
                && EraService.isBlockedCrowdedSlot(this.f_35978_, slot)) {
            ci.cancel();
        }
    }

    /**
     * A slot has room when it is not blocked and holds a non-empty, matching, stackable stack
     * whose count is below both the item's limit and the inventory's m_6893_ limit.
     */
    private boolean hasRemainingSpaceInUsableSlot(ItemStack stack, int slot) {
        if (EraService.isBlockedCrowdedSlot(this.f_35978_, slot)) {
            return false;
        }

        ItemStack existing = this.m_8020_(slot);
        return !existing.m_41619_()
                && ItemStack.m_150942_(existing, stack)
                && existing.m_41753_()
                && existing.m_41613_() < existing.m_41741_()
                && existing.m_41613_() < this.f_35978_.m_150109_().m_6893_();
    }
}
