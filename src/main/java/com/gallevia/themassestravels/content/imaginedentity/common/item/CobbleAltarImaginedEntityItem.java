/*
 * Fixes AbstractImaginedEntityItem to the id "cobble_altar" with a RARE tier. Each hook returns a
 * constant, so every instance reports the same id and tier.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class CobbleAltarImaginedEntityItem extends AbstractImaginedEntityItem {
	public CobbleAltarImaginedEntityItem(Properties properties) {
		super(properties);
	}

	@Override
	protected String imaginedEntityId() {
		return "cobble_altar";
	}

	/**
	 * The body is empty, so no ImaginedEntityStateService call is made for this id on unlock,
	 * unlike in ConfiguredImaginedEntityItem.
	 */
	@Override
	protected void onUnlocked(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
	}

	@Override
	protected CollectibleTier collectibleTier() {
		return CollectibleTier.RARE;
	}
}
