/*
 * Pickaxe on FinaleToolTier with a damage bonus of 19 and a speed modifier of -2.8 that
 * short-circuits m_6813_ for ore blocks. A block counts as ore when its state is in any of eight
 * vanilla block tags or is one of two listed Blocks. Such blocks return true without the
 * PickaxeItem call, and all others go through the superclass. The tooltip adds one gray flavor
 * line.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.FinaleToolTier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FinalePickaxeItem extends PickaxeItem {
    /**
     * Checked in list order with anyMatch, so the first matching tag ends the search; adding a tag
     * here widens what bypasses the superclass.
     */
    private static final List<TagKey<Block>> VANILLA_ORE_TAGS = List.of(
            BlockTags.f_144262_,
            BlockTags.f_144258_,
            BlockTags.f_144264_,
            BlockTags.f_13043_,
            BlockTags.f_144259_,
            BlockTags.f_144263_,
            BlockTags.f_144261_,
            BlockTags.f_144260_
    );
    /**
     * Extra blocks matched by identity through m_60734_, alongside the tag list.
     */
    private static final List<Block> VANILLA_ORE_BLOCKS = List.of(
            Blocks.f_50331_,
            Blocks.f_50722_
    );

    public FinalePickaxeItem(Item.Properties properties) {
        super(
                FinaleToolTier.INSTANCE,
                19,
                -2.8F,
                properties
        );
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        if (isOreBlock(state)) {
            return true;
        }
        return super.m_6813_(stack, level, state, pos, entity);
    }

    /**
     * Tags are tried before the block list; both lists are immutable List.of instances and cannot
     * change at runtime.
     */
    private static boolean isOreBlock(BlockState state) {
        return VANILLA_ORE_TAGS.stream().anyMatch(state::m_204336_)
                || VANILLA_ORE_BLOCKS.contains(state.m_60734_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.finale_pickaxe.effect.flavor")
                .m_130940_(ChatFormatting.GRAY));
    }
}
