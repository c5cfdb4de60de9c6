/*
 * Gives AbstractInstantUseCollectibleItem its applyEffect hook and a RARE tier. Each time the
 * effect runs, the player gets three separate one-item THOUGHT_CONCEPTION stacks.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class BagOfConceptionItem extends AbstractInstantUseCollectibleItem {
	public BagOfConceptionItem(Properties properties) {
		super(properties);
	}

	@Override
	protected void applyEffect(Player player) {
		// The loop builds a new stack on each of its three passes. Any stack for which m_36054_ on
		// the player's m_150109_ returns false is passed to m_36176_ with false instead.
		for (int i = 0; i < 3; i++) {
			ItemStack stack = new ItemStack(ModItems.THOUGHT_CONCEPTION.get());
			if (!player.m_150109_().m_36054_(stack)) {
				player.m_36176_(stack, false);
			}
		}
	}

	@Override
	public com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier getCollectibleTier() {
		return com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier.RARE;
	}
}
