/*
 * Stands in for an inventory slot that EraService reports as blocked or as holding a placeholder
 * stack. Every overridden member refuses: boolean answers are false, int answers are zero, the
 * Optional is empty, and the stack-taking calls hand back either the offered stack or
 * ItemStack.f_41583_. It keeps the slot it replaced so CrowdedMenuSlotService can put that slot
 * back once isStillLocked turns false.
 */
package com.gallevia.themassestravels.content.era.common.menu;

import com.gallevia.themassestravels.content.era.common.service.EraService;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class LockedCrowdedSlot extends Slot {
    private final Player player;
    private final Slot originalSlot;

    public LockedCrowdedSlot(Container container, int slot, int x, int y, Player player, Slot originalSlot) {
        super(container, slot, x, y);
        this.player = player;
        this.originalSlot = originalSlot;
        this.f_40219_ = originalSlot.f_40219_;
    }

    public Slot originalSlot() {
        return originalSlot;
    }

    public boolean isStillLocked() {
        // Re-checks the two conditions CrowdedMenuSlotService.shouldLock uses, against this slot's
        // index and current stack; either one keeps the slot locked.
        return EraService.isBlockedCrowdedSlot(player, this.m_150661_()) || EraService.isCrowdedPlaceholderStack(this.m_7993_());
    }

    @Override
    public boolean m_8010_(Player player) {
        return false;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6657_() {
        return false;
    }

    @Override
    public int m_6641_() {
        return 0;
    }

    @Override
    public int m_5866_(ItemStack stack) {
        return 0;
    }

    @Override
    public boolean m_150651_(Player player) {
        return false;
    }

    @Override
    public Optional<ItemStack> m_150641_(int minAmount, int maxAmount, Player player) {
        return Optional.empty();
    }

    @Override
    public ItemStack m_150647_(int minAmount, int maxAmount, Player player) {
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_150659_(ItemStack stack) {
        // Returns the offered stack as it came in, and stores none of it in this slot.
        return stack;
    }

    @Override
    public ItemStack m_150656_(ItemStack stack, int increment) {
        return stack;
    }
}
