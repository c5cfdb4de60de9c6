/*
 * Consumable that grants one experience level per use on the server. It takes one item from the
 * stack unless a flag in the player's abilities is set.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Experience orb from Refine Truth: each use consumes one and gives one experience level.
 */
public final class ExperienceValueItem extends Item {
    public ExperienceValueItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The level and the stack change only on the server; the client returns the same stack
        // with a result marked for its side.
        if (!level.f_46443_) {
            player.m_6749_(1);
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // The holder wraps the same stack, which is one smaller after a consuming server use.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
