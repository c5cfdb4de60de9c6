/*
 * Single-instance tool tier whose Tier methods each return a fixed constant: 12230 from m_6609_,
 * 28 from m_6624_, 4 from both m_6631_ and m_6604_, 24 from m_6601_, and a repair ingredient made
 * from ModItems.FINALE_RESONANCE.
 */
package com.gallevia.themassestravels.content.weapon.common;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public enum FinaleToolTier implements Tier {
    INSTANCE;

    private static final int USES = 12230;
    private static final float SPEED = 28.0F;
    private static final float ATTACK_BONUS = 4.0F;
    private static final int HARVEST_LEVEL = 4;
    private static final int ENCHANTMENT_VALUE = 24;

    /**
     * Built on the first m_6282_ call and reused after that, so ModItems.FINALE_RESONANCE.get() is
     * not reached while the enum constant is being initialized.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient = new LazyLoadedValue<>(
            () -> Ingredient.m_43929_(ModItems.FINALE_RESONANCE.get()));

    @Override
    public int m_6609_() {
        return USES;
    }

    @Override
    public float m_6624_() {
        return SPEED;
    }

    @Override
    public float m_6631_() {
        return ATTACK_BONUS;
    }

    @Override
    public int m_6604_() {
        return HARVEST_LEVEL;
    }

    @Override
    public int m_6601_() {
        return ENCHANTMENT_VALUE;
    }

    @Override
    public Ingredient m_6282_() {
        return this.repairIngredient.m_13971_();
    }
}
