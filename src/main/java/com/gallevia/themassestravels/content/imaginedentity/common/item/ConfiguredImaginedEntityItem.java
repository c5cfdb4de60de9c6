/*
 * An imagined-entity item whose id and tier are passed to the constructor rather than fixed in a
 * subclass, so one class can serve many entries. Unlike the fixed-id classes in this package, its
 * onUnlocked forwards to ImaginedEntityStateService.applyUnlockEffect with the stored id.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ConfiguredImaginedEntityItem extends AbstractImaginedEntityItem {
	private final String id;
	private final CollectibleTier tier;

	public ConfiguredImaginedEntityItem(Properties properties, String id, CollectibleTier tier) {
		super(properties);
		this.id = id;
		this.tier = tier;
	}

	@Override
	protected String imaginedEntityId() {
		return id;
	}

	/**
	 * Public accessor for the same value that the protected imaginedEntityId returns.
	 */
	public String id() {
		return id;
	}

	/**
	 * The level and stack arguments are unused; only the player and the stored id reach the
	 * service.
	 */
	@Override
	protected void onUnlocked(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.item.ItemStack stack) {
		ImaginedEntityStateService.applyUnlockEffect(player, id);
	}

	@Override
	protected CollectibleTier collectibleTier() {
		return tier;
	}
}
