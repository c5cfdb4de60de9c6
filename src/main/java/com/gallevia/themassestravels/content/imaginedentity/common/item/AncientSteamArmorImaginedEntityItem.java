/*
 * Registers the ancient steam armor imagined entity. It is a legendary-tier item whose unlock only
 * records state, plays the base class's sound and packet feedback, and adds no action of its own.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.ImaginedEntityId;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class AncientSteamArmorImaginedEntityItem extends AbstractImaginedEntityItem {
    public AncientSteamArmorImaginedEntityItem(Properties properties) {
        super(properties);
    }

    @Override
    protected String imaginedEntityId() {
        return ImaginedEntityId.ANCIENT_STEAM_ARMOR;
    }

    @Override
    protected void onUnlocked(Level level, Player player, ItemStack stack) {
    }

    @Override
    protected CollectibleTier collectibleTier() {
        return CollectibleTier.LEGENDARY;
    }
}
