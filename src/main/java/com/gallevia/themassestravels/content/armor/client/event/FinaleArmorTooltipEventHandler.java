/*
 * Adds Finale armor set-bonus text to item tooltips on the client. A gray summary is inserted
 * below the first two existing lines. Then, depending on Screen.m_96638_, either a single hint
 * line or seven detail lines follow it. Two blue reduction lines are always appended at the very
 * end.
 */
package com.gallevia.themassestravels.content.armor.client.event;

import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class FinaleArmorTooltipEventHandler {
    private FinaleArmorTooltipEventHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!(event.getItemStack().m_41720_() instanceof FinaleArmorItem)) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        // Clamping to the list size avoids an IndexOutOfBoundsException on short tooltips. A
        // one-line tooltip gives index 1, so the set text goes after that line, and an empty list
        // starts at 0.
        int setEffectIndex = Math.min(2, tooltip.size());
        // The post-increment leaves the index just below the summary, so the next insert follows
        // it.
        tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set").m_130940_(ChatFormatting.GRAY));
        if (!Screen.m_96638_()) {
            // Only one hint line is inserted when the check fails, so the index is not advanced.
            tooltip.add(setEffectIndex, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.expand").m_130940_(ChatFormatting.GRAY));
        } else {
            // Each detail line is inserted right after the previous one, keeping source order:
            // flight, flight ability, thought, defense, revival, attack, repair. With the summary
            // at index 2, they fill indices 3 through 9.
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.flight").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.flight_ability").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.thought").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.defense").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.revival").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex++, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.attack").m_130940_(ChatFormatting.GRAY));
            tooltip.add(setEffectIndex, Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.full_set.repair").m_130940_(ChatFormatting.GRAY));
        }
        // These lines are appended rather than inserted, so they come after every line the tooltip
        // already holds.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.damage_reduction").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_armor.true_damage_reduction").m_130940_(ChatFormatting.BLUE));
    }
}
