/*
 * Common-tier collectible whose own effect hook is empty, so using it does only what the
 * instant-use base class does.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;

/**
 * Common-tier instant-use collectible with no effect of its own.
 */
public final class LivingWoodArmorItem extends AbstractInstantUseCollectibleItem {
    public LivingWoodArmorItem(Properties properties) {
        super(properties);
    }

    @Override
    protected void applyEffect(Player player) {
    }

    @Override
    public CollectibleTier getCollectibleTier() {
        return CollectibleTier.COMMON;
    }
}
