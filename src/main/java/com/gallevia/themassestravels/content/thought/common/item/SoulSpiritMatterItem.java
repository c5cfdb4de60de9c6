/*
 * Lets a sneaking player use this item on a refine-truth block to refill it through
 * RefineTruthChargeService with an amount of 25. Any other use falls through to default item
 * behaviour.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthChargeService;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class SoulSpiritMatterItem extends Item {
    public SoulSpiritMatterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        // The check needs a player, so uses that have no player, such as a dispenser, skip the
        // refill branch.
        if (player != null && player.m_6144_()
                && level.m_8055_(context.m_8083_()).m_60734_() instanceof RefineTruthBlock) {
            if (!level.f_46443_) {
                // The refill runs only on the server; the client merely reports the use as
                // handled.
                RefineTruthChargeService.tryRefill(level, context.m_8083_(), player, context.m_43722_(), 25);
            }
            // Returns success on the client and consume on the server, whether or not the refill
            // went through.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6225_(context);
    }
}
