/*
 * Legendary-tier imagined-entity item identified by "the_return". Its onUnlocked hook is empty, so
 * unlocking it adds no action beyond what AbstractImaginedEntityItem does.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class TheReturnImaginedEntityItem extends AbstractImaginedEntityItem
{
    public TheReturnImaginedEntityItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected String imaginedEntityId()
    {
        return "the_return";
    }

    @Override
    protected void onUnlocked(final Level level, final Player player, final ItemStack stack)
    {
    }

    @Override
    protected CollectibleTier collectibleTier()
    {
        return CollectibleTier.LEGENDARY;
    }
}
