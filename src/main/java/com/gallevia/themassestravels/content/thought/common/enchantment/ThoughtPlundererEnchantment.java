/*
 * Rare main-hand weapon enchantment with levels 1 to 3, whose item check defers to
 * ElementDamageEnchantmentCategory.canEnchant.
 */
package com.gallevia.themassestravels.content.thought.common.enchantment;

import com.gallevia.themassestravels.common.enchantment.ElementDamageEnchantmentCategory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ThoughtPlundererEnchantment extends Enchantment {
    public ThoughtPlundererEnchantment() {
        super(Rarity.RARE, ElementDamageEnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        // The loot handler reads this maximum and adds one book entry per level, so this gives
        // three.
        return 3;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return ElementDamageEnchantmentCategory.canEnchant(stack);
    }
}
