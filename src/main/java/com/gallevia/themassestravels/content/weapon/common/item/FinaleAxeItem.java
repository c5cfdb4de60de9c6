/*
 * Axe on FinaleToolTier with an attack damage bonus of 27.0 and a speed modifier of -3.0. Its
 * m_6813_ override returns true at once for blocks in BlockTags.f_13106_ and otherwise defers to
 * AxeItem. The tooltip adds one gray flavor line.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.FinaleToolTier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FinaleAxeItem extends AxeItem {
    public FinaleAxeItem(Item.Properties properties) {
        super(
                FinaleToolTier.INSTANCE,
                27.0F,
                -3.0F,
                properties
        );
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // The early return skips the superclass call for tagged blocks, so AxeItem's handling
        // never runs for them.
        if (state.m_204336_(BlockTags.f_13106_)) {
            return true;
        }
        return super.m_6813_(stack, level, state, pos, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_axe.effect.flavor").m_130940_(ChatFormatting.GRAY));
    }
}
