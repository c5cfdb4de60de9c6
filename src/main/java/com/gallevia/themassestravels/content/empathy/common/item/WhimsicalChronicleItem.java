/*
 * A plain item whose only custom behaviour is a single grey italic flavour line, taken from the
 * whimsical chronicle translation key and appended to its tooltip.
 */
package com.gallevia.themassestravels.content.empathy.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class WhimsicalChronicleItem extends Item {

    public WhimsicalChronicleItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag tooltipFlag) {
        tooltips.add(Component.m_237115_("item.sarkazs_furnace_side_fables.whimsical_chronicle.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

}
