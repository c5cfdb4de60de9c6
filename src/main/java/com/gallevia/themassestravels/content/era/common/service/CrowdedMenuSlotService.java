package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.content.era.common.menu.LockedCrowdedSlot;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class CrowdedMenuSlotService {
    private CrowdedMenuSlotService() {
    }

    public static Slot adaptSlot(Slot slot) {
        // Only slots backed by a player Inventory are candidates; that Inventory's f_35978_ is the
        // player passed to the lock checks.
        if (!(slot.f_40218_ instanceof Inventory inventory)) {
            return slot;
        }

        // Already-wrapped slots are re-evaluated here first, so a slot is never wrapped twice and
        // unlocks by handing back the stored original.
        if (slot instanceof LockedCrowdedSlot lockedSlot) {
            if (lockedSlot.isStillLocked()) {
                return lockedSlot;
            }
            return lockedSlot.originalSlot();
        }

        if (shouldLock(inventory.f_35978_, slot)) {
            return new LockedCrowdedSlot(slot.f_40218_, slot.m_150661_(), slot.f_40220_, slot.f_40221_, inventory.f_35978_, slot);
        }

        return slot;
    }

    public static void refreshMenu(AbstractContainerMenu menu, Player player) {
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            Slot adapted = adaptSlot(slot);
            // Reference comparison: only entries whose result differs are written back.
            if (adapted != slot) {
                menu.f_38839_.set(i, adapted);
            }
        }
    }

    private static boolean shouldLock(Player player, Slot slot) {
        return EraService.isBlockedCrowdedSlot(player, slot.m_150661_()) || EraService.isCrowdedPlaceholderStack(slot.m_7993_());
    }
}
