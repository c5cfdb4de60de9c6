/*
 * Defines a rare-tier imagined-entity item whose id string is village_relief_meal_voucher;
 * unlocking it adds no effect of its own beyond what AbstractImaginedEntityItem does.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class VillageReliefMealVoucherImaginedEntityItem extends AbstractImaginedEntityItem {
    public VillageReliefMealVoucherImaginedEntityItem(Item.Properties properties) { super(properties); }
    /**
     * This literal is the id the base class works with, so renaming it changes which unlock record
     * the item matches.
     */
    @Override protected String imaginedEntityId() { return "village_relief_meal_voucher"; }
    /**
     * Left empty on purpose of the contract: the unlock itself happens elsewhere, and this hook
     * adds nothing.
     */
    @Override protected void onUnlocked(Level level, Player player, ItemStack stack) { }
    @Override protected CollectibleTier collectibleTier() { return CollectibleTier.RARE; }
}
