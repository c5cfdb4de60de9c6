/*
 * Rare enchantment for the main hand in the ElementDamageEnchantmentCategory.WEAPON category, with
 * m_6586_ reporting 5.
 */
package com.gallevia.themassestravels.content.dark.common.enchantment;

import com.gallevia.themassestravels.common.enchantment.ElementDamageEnchantmentCategory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ApoptosisEnchantment extends Enchantment {
    public ApoptosisEnchantment() {
        super(Enchantment.Rarity.RARE, ElementDamageEnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Item eligibility is handed to ElementDamageEnchantmentCategory.canEnchant, so it stays
        // in line with that category's rule.
        return ElementDamageEnchantmentCategory.canEnchant(stack);
    }
}
