/*
 * Block item that, when a player meeting the m_6144_ check uses it on a RefineTruthBlock, passes
 * the held stack to RefineTruthChargeService.tryRefill with an amount of 225 instead of taking the
 * normal block item path. Any other use, or a use with no player, falls through to the superclass.
 */
package com.gallevia.themassestravels.content.soulspirit.common.item;

import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthChargeService;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class SoulSpiritBlockItem extends BlockItem {
    public SoulSpiritBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        if (player != null && player.m_6144_()
                && level.m_8055_(context.m_8083_()).m_60734_() instanceof RefineTruthBlock) {
            // The refill runs only where f_46443_ is false, so it happens once. Both sides still
            // return early, and f_46443_ selects which result m_19078_ gives, so the superclass
            // path is skipped on either side.
            if (!level.f_46443_) {
                RefineTruthChargeService.tryRefill(
                        level,
                        context.m_8083_(),
                        player,
                        context.m_43722_(),
                        225);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6225_(context);
    }
}
