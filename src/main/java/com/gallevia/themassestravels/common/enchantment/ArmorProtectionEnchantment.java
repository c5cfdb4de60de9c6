/*
 * Armour enchantment for the four worn slots whose level cap is fixed per instance, so one class
 * can back several enchantments with different caps.
 */
package com.gallevia.themassestravels.common.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Armour enchantment whose maximum level is set per instance by the caller.
 */
public final class ArmorProtectionEnchantment extends Enchantment {
    private final int maxLevel;

    public ArmorProtectionEnchantment(Rarity rarity, int maxLevel) {
        super(rarity, EnchantmentCategory.ARMOR, new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET});
        this.maxLevel = maxLevel;
    }

    @Override
    public int m_6586_() {
        // Returns the cap given at construction as is; no range check is made.
        return this.maxLevel;
    }
}
