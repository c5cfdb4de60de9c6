/*
 * A rare main-hand enchantment in the elemental weapon category. It returns a fixed 5 from m_6586_
 * and defers its item check in m_6081_ to ElementDamageEnchantmentCategory.canEnchant.
 */
package com.gallevia.themassestravels.common.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class SpellTemperingEnchantment extends Enchantment {
    public SpellTemperingEnchantment() {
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
