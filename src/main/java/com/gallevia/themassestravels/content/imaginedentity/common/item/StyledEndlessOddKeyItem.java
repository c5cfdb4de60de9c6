/*
 * EndlessOddKeyItem variant whose name from m_7626_ is the parent's component passed through
 * m_6881_, then styled with ModRarities.SPECIAL's style modifier. All other behavior is inherited.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.registry.ModRarities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class StyledEndlessOddKeyItem extends EndlessOddKeyItem
{
    public StyledEndlessOddKeyItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    public Component m_7626_(final ItemStack stack)
    {
        return super.m_7626_(stack).m_6881_().m_130938_(ModRarities.SPECIAL.getStyleModifier());
    }
}
