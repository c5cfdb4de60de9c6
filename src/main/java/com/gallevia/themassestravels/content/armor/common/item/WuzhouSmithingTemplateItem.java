/*
 * A plain item whose only behaviour is a fixed seven-entry tooltip. It holds an upgrade line, a
 * component from m_237119_(), an applies-to header and an ingredients header each followed by an
 * indented value line, and a closing flavor line. Every key sits under the
 * wuzhou_smithing_template prefix, and nothing depends on the stack, level or flag.
 */
package com.gallevia.themassestravels.content.armor.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class WuzhouSmithingTemplateItem extends Item {
    public WuzhouSmithingTemplateItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Header lines take one GRAY formatting through m_130940_, while the final flavor line
        // takes GRAY and ITALIC through m_130944_.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.upgrade")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.applies_to")
                .m_130940_(ChatFormatting.GRAY));
        // Value lines start from a " " component and append the value key with m_7220_; BLUE is
        // applied to the combined component, leading space included.
        tooltip.add(Component.m_237113_(" ")
                .m_7220_(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.applies_to.value"))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.ingredients")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(" ")
                .m_7220_(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.ingredients.value"))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_smithing_template.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
