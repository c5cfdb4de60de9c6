/*
 * A main-hand enchantment in the elemental weapon category whose rarity and maxLevel come from the
 * constructor, so one class can back several enchantments. m_6081_ defers to
 * ElementDamageEnchantmentCategory.canEnchant.
 */
package com.gallevia.themassestravels.common.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class WeaponPenetrationEnchantment extends Enchantment {
    private final int maxLevel;

    public WeaponPenetrationEnchantment(Rarity rarity, int maxLevel) {
        super(rarity, ElementDamageEnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        // m_6586_ returns this value unchanged, and no range check is done here.
        this.maxLevel = maxLevel;
    }

    @Override
    public int m_6586_() {
        return this.maxLevel;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return ElementDamageEnchantmentCategory.canEnchant(stack);
    }
}
