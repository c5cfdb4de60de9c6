/*
 * Fixes the imagined-entity id to "ending_body" and the tier to CURSED for
 * AbstractImaginedEntityItem. Both values are constants shared by every instance.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class EndingBodyImaginedEntityItem extends AbstractImaginedEntityItem {
	public EndingBodyImaginedEntityItem(Properties properties) {
		super(properties);
	}

	@Override
	protected String imaginedEntityId() {
		return "ending_body";
	}

	/**
	 * Unlocking runs no extra code here, in contrast to ConfiguredImaginedEntityItem, which calls
	 * ImaginedEntityStateService.applyUnlockEffect.
	 */
	@Override
	protected void onUnlocked(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
	}

	@Override
	protected CollectibleTier collectibleTier() {
		return CollectibleTier.CURSED;
	}
}
