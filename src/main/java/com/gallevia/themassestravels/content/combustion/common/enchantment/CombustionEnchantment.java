/*
 * Rare enchantment for the main-hand slot that uses ElementDamageEnchantmentCategory both as its
 * category and as its item test.
 */
package com.gallevia.themassestravels.content.combustion.common.enchantment;

import com.gallevia.themassestravels.common.enchantment.ElementDamageEnchantmentCategory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class CombustionEnchantment extends Enchantment {
    public CombustionEnchantment() {
        super(Rarity.RARE, ElementDamageEnchantmentCategory.WEAPON, new EquipmentSlot[] { EquipmentSlot.MAINHAND });
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Which stacks qualify is decided entirely by the static canEnchant helper, so changing
        // eligibility means changing that helper, not this class.
        return ElementDamageEnchantmentCategory.canEnchant(stack);
    }
}
