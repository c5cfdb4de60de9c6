/*
 * Defines a rare enchantment for the main-hand slot that uses
 * ElementDamageEnchantmentCategory.WEAPON as its category and returns a fixed 5 from m_6586_. It
 * hands the m_6081_ item test to ElementDamageEnchantmentCategory.canEnchant, so both checks
 * follow one rule.
 */
package com.gallevia.themassestravels.content.corrosion.common.enchantment;

import com.gallevia.themassestravels.common.enchantment.ElementDamageEnchantmentCategory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class CorrosionEnchantment extends Enchantment {
    public CorrosionEnchantment() {
        super(Rarity.RARE, ElementDamageEnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return ElementDamageEnchantmentCategory.canEnchant(stack);
    }
}
