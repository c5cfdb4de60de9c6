/*
 * Sword on FinaleToolTier with a damage bonus of 30 and a speed modifier of -2.4 that reports its
 * own crafting to HiddenFinaleCraftService. Its tooltip shows two gray translation lines.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.FinaleToolTier;
import com.gallevia.themassestravels.content.weapon.common.service.HiddenFinaleCraftService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class FinaleSwordItem extends SwordItem {
    public FinaleSwordItem(Item.Properties properties) {
        super(
                FinaleToolTier.INSTANCE,
                30,
                -2.4F,
                properties
        );
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        // The superclass runs first, then the service receives the same stack, level and player.
        super.m_7836_(stack, level, player);
        HiddenFinaleCraftService.onFinaleCrafted(stack, level, player);
    }

    /**
     * Both lines are fixed translation keys, so the tooltip is the same for every stack.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_sword.effect.flavor").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_sword.effect.follow_up").m_130940_(ChatFormatting.GRAY));
    }
}
