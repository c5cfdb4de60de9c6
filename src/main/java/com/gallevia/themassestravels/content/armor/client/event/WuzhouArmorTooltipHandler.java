/*
 * Adds Wuzhou armor set-bonus text to item tooltips on the client. A gray summary is inserted
 * below the first two existing lines. Then, depending on Screen.m_96638_, either a hint line or
 * four detail lines follow it. A blue dodge line is always appended last.
 */
package com.gallevia.themassestravels.content.armor.client.event;

import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class WuzhouArmorTooltipHandler {
    private WuzhouArmorTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!(event.getItemStack().m_41720_() instanceof WuzhouArmorItem)) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        // Clamping to the list size means a tooltip with fewer than two lines gets the text at its
        // end rather than throwing. With a normal tooltip, the summary lands at index 2.
        int setEffectIndex = Math.min(2, tooltip.size());
        tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.full_set").m_130940_(ChatFormatting.GRAY));
        if (!Screen.m_96638_()) {
            // This is a single hint line, so the index is not advanced.
            tooltip.add(setEffectIndex, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.expand").m_130940_(ChatFormatting.GRAY));
        } else {
            // Detail lines go in the order energy, coffin, revival, thought, at indices 3 to 6
            // when the summary sits at 2. The last insert skips the increment because nothing
            // follows it.
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.full_set.energy")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.full_set.coffin")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.full_set.revival")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex, Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.full_set.thought")
                    .m_130940_(ChatFormatting.GRAY));
        }

        // Appended after all existing lines, unlike the indexed set text above.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_armor.dodge").m_130940_(ChatFormatting.BLUE));
    }
}
