/*
 * Instant-use collectible of ADVANCED tier. Its effect calls m_6749_ on the player with the fixed
 * value 8, and AbstractInstantUseCollectibleItem decides when applyEffect runs.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.entity.player.Player;

public final class LeithanienHonorMedalItem extends AbstractInstantUseCollectibleItem
{
    public LeithanienHonorMedalItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected void applyEffect(final Player player)
    {
        player.m_6749_(8);
    }

    @Override
    public CollectibleTier getCollectibleTier()
    {
        return CollectibleTier.ADVANCED;
    }
}
