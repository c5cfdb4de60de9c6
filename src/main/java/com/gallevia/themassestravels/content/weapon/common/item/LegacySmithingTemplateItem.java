/*
 * Gives an item that differs from a plain item only in its tooltip, since its single override
 * appends fixed text lines to the list it is handed, the same for every stack.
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

public final class LegacySmithingTemplateItem extends Item {
    public LegacySmithingTemplateItem(Properties properties) {
        super(properties);
    }

    /**
     * Lines appear in the order they are added: a gray upgrade line, a separator, then two gray
     * headings, each followed by its blue value line. The stack, level and flag are not read, and
     * level may be null.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.legacy_smithing_template.upgrade")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.legacy_smithing_template.applies_to")
                .m_130940_(ChatFormatting.GRAY));
        // The value line is a one-space component with the keyed text appended, which indents it
        // under its heading; BLUE is set on that outer component.
        tooltip.add(Component.m_237113_(" ")
                .m_7220_(Component.m_237115_("item.sarkazs_furnace_side_fables.legacy_smithing_template.applies_to.value"))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.legacy_smithing_template.ingredients")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(" ")
                .m_7220_(Component.m_237115_("item.sarkazs_furnace_side_fables.legacy_smithing_template.ingredients.value"))
                .m_130940_(ChatFormatting.BLUE));
    }
}
