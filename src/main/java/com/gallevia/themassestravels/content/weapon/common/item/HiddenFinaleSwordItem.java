/*
 * Finale sword variant that adds one grey tooltip line after the parent's lines. The line is
 * translated from a key chosen at construction.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A Finale sword under another name; the translation key of its description line is given per item.
 */
public final class HiddenFinaleSwordItem extends FinaleSwordItem {
    /**
     * Holds a translation key, not literal text; a key with no translation is shown as the key
     * itself.
     */
    private final String descriptionKey;

    public HiddenFinaleSwordItem(Item.Properties properties, String descriptionKey) {
        super(properties);
        this.descriptionKey = descriptionKey;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The parent's lines are added first, so the description lands after them.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_(this.descriptionKey).m_130940_(ChatFormatting.GRAY));
    }
}
