/*
 * Grants one encounter item per player after a full game day of counted server ticks, and lets
 * other code spend one. tickServer keeps a per-player tick counter in persistent data and sets a
 * granted flag before handing out the item, so each player gets it once. consumeEncounter takes
 * one item from the first matching inventory stack.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EncounterGrantService {
    public static final long GAME_DAY_TICKS = 24000L;

    private EncounterGrantService() {
    }

    public static void tickServer(Player player) {
        CompoundTag data = player.getPersistentData();
        if (data.m_128471_("TheMassesTravelsEncounterGranted")) {
            return;
        }

        // The counter is advanced and stored before the threshold check; e.g. a stored 23999
        // becomes 24000 on this call, which passes the check and grants.
        long playTicks = data.m_128454_("TheMassesTravelsEncounterPlayTicks") + 1L;
        data.m_128356_("TheMassesTravelsEncounterPlayTicks", playTicks);
        if (playTicks < GAME_DAY_TICKS) {
            return;
        }

        // The flag is written before the grant, so every later call returns at the top.
        data.m_128379_("TheMassesTravelsEncounterGranted", true);
        grantEncounter(player);
    }

    public static boolean consumeEncounter(Player player) {
        Inventory inventory = player.m_150109_();
        // Scans slots in index order and shrinks only the first matching stack by one; returns
        // false when no slot matches.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(ModItems.ENCOUNTER.get())) {
                stack.m_41774_(1);
                return true;
            }
        }

        return false;
    }

    private static void grantEncounter(Player player) {
        ItemStack encounter = new ItemStack(ModItems.ENCOUNTER.get());
        // When the inventory call returns false, the stack goes to m_36176_ instead.
        if (!player.m_150109_().m_36054_(encounter)) {
            player.m_36176_(encounter, false);
        }

        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 1.0F);
        }
    }
}
