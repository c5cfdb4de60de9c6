/*
 * Swaps crafted Finale swords for Zephyr items when the crafting player's name is listed in
 * ModCommonConfig.zephyrCrafterNames. convertSmithingResult rewrites the smithing menu's result
 * slot, and onFinaleCrafted handles a finished craft by finding the stack and replacing it. The
 * Zephyr stack keeps the sword's count and, when one is present, its tag.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HiddenFinaleCraftService {
    private HiddenFinaleCraftService() {}

    public static boolean isZephyrCrafter(Player player) {
        return player != null && isZephyrCrafter(player.m_36316_().getName());
    }

    public static boolean isZephyrCrafter(String playerName) {
        // Names match after trimming both sides and ignoring case, so a config entry " abc "
        // matches "ABC". A null name never matches.
        if (playerName == null) return false;
        for (String name : ModCommonConfig.zephyrCrafterNames()) {
            if (name.trim().equalsIgnoreCase(playerName.trim())) return true;
        }
        return false;
    }

    public static void convertSmithingResult(ServerPlayer player) {
        // Acts only while the player's open menu is a SmithingMenu.
        if (!(player.f_36096_ instanceof SmithingMenu menu) || !isZephyrCrafter(player)) {
            return;
        }
        // Slot 3 is read as the result. Anything there other than a finale sword is left alone.
        Slot resultSlot = menu.m_38853_(3);
        ItemStack result = resultSlot.m_7993_();
        if (!result.m_150930_(ModItems.FINALE_SWORD.get())) {
            return;
        }
        resultSlot.m_5852_(toZephyr(result, result.m_41613_()));
    }

    public static void onFinaleCrafted(ItemStack crafted, Level level, Player player) {
        // Only ServerPlayer crafters on a level whose f_46443_ is clear get here. Empty or
        // non-sword stacks are ignored.
        if (level.f_46443_ || !(player instanceof ServerPlayer) || !isZephyrCrafter(player)) {
            return;
        }
        if (crafted.m_41619_() || !crafted.m_150930_(ModItems.FINALE_SWORD.get())) {
            return;
        }
        convertCraftedFinale(player, crafted);
    }

    public static void convertCraftedFinale(Player player, ItemStack crafted) {
        // Search order: first the menu's m_142621_ stack, then the first inventory slot that
        // matches, and last any slot holding a finale sword. Only the first hit is replaced, and
        // with no hit nothing changes.
        ItemStack zephyr = toZephyr(crafted, crafted.m_41613_());
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && matches(menu.m_142621_(), crafted)) {
            menu.m_142503_(zephyr);
            return;
        }
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (matches(inventory.m_8020_(slot), crafted)) {
                inventory.m_6836_(slot, zephyr);
                return;
            }
        }
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(ModItems.FINALE_SWORD.get())) {
                inventory.m_6836_(slot, zephyr);
                return;
            }
        }
    }

    private static ItemStack toZephyr(ItemStack finale, int count) {
        ItemStack zephyr = new ItemStack(ModItems.ZEPHYR.get(), count);
        // The tag is carried over through m_6426_ only when m_41782_ reports one.
        if (finale.m_41782_()) {
            zephyr.m_41751_(finale.m_41783_().m_6426_());
        }
        return zephyr;
    }

    private static boolean matches(ItemStack candidate, ItemStack crafted) {
        // The same object always matches, even when empty. Otherwise the candidate must be
        // non-empty and pass m_150942_.
        return candidate == crafted || !candidate.m_41619_() && ItemStack.m_150942_(candidate, crafted);
    }
}
