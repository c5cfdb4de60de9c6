/*
 * Gives AbstractImaginedEntityItem the constant id "first_aid_kit" and the ADVANCED tier. No
 * instance state affects either value.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FirstAidKitImaginedEntityItem extends AbstractImaginedEntityItem {
	public FirstAidKitImaginedEntityItem(Properties properties) {
		super(properties);
	}

	@Override
	protected String imaginedEntityId() {
		return "first_aid_kit";
	}

	/**
	 * Unlocking runs nothing here, whereas ConfiguredImaginedEntityItem calls
	 * ImaginedEntityStateService.applyUnlockEffect at this point.
	 */
	@Override
	protected void onUnlocked(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
	}

	@Override
	protected CollectibleTier collectibleTier() {
		return CollectibleTier.ADVANCED;
	}

}
