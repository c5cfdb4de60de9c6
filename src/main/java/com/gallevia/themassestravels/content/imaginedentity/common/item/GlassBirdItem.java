/*
 * A COMMON instant-use collectible whose applyEffect hook calls m_6756_ on the player.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class GlassBirdItem extends AbstractInstantUseCollectibleItem {
	public GlassBirdItem(Properties properties) {
		super(properties);
	}

	@Override
	protected void applyEffect(Player player) {
		// The argument is always 3; no player state or stack data changes the amount passed.
		player.m_6756_(3);
	}

	@Override
	public com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier getCollectibleTier() {
		return com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier.COMMON;
	}
}
