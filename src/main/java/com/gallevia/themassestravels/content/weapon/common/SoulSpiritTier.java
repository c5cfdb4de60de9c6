/*
 * Single-instance tool tier whose Tier methods each return a fixed constant: 906 from m_6609_, 7
 * from m_6624_, 2.5 from m_6631_, 2 from m_6604_, 12 from m_6601_, and a repair ingredient made
 * from ModItems.SOUL_SPIRIT_INGOT.
 */
package com.gallevia.themassestravels.content.weapon.common;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public enum SoulSpiritTier implements Tier {
    INSTANCE;

    private static final int USES = 906;
    private static final float SPEED = 7.0F;
    private static final float ATTACK_BONUS = 2.5F;
    private static final int HARVEST_LEVEL = 2;
    private static final int ENCHANTMENT_VALUE = 12;

    /**
     * Built on the first m_6282_ call and reused after that, so ModItems.SOUL_SPIRIT_INGOT.get()
     * is not reached while the enum constant is being initialized.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient = new LazyLoadedValue<>(
            () -> Ingredient.m_43929_(ModItems.SOUL_SPIRIT_INGOT.get())
    );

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
