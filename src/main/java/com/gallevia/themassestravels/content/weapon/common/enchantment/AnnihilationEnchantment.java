/*
 * Very rare single-level enchantment that can only go on SuyeBowItem items through a custom
 * category, with the main hand as its slot.
 */
package com.gallevia.themassestravels.content.weapon.common.enchantment;

import com.gallevia.themassestravels.content.weapon.common.item.SuyeBowItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class AnnihilationEnchantment extends Enchantment {
    /**
     * Creates a category value named suye_bow whose predicate accepts only SuyeBowItem instances,
     * subclasses included.
     */
    private static final EnchantmentCategory SUYE_BOW = EnchantmentCategory.create(
            "suye_bow",
            item -> item instanceof SuyeBowItem
    );

    public AnnihilationEnchantment() {
        super(
                Enchantment.Rarity.VERY_RARE,
                SUYE_BOW,
                new EquipmentSlot[]{EquipmentSlot.MAINHAND}
        );
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }
}
