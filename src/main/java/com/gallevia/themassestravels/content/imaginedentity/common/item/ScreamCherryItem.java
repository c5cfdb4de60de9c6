/*
 * Common consumable collectible that applies SCREAM_CHERRY_POWER at amplifier 0. It reports false
 * for canAppearInRefineTruthPool, which keeps it out of refine-truth rolls.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class ScreamCherryItem extends AbstractConsumableCollectibleItem
{
    /**
     * 15 seconds at 20 ticks each, so 300 ticks.
     */
    private static final int DURATION_TICKS = 15 * 20;

    public ScreamCherryItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected void applyEffect(final Player player)
    {
        player.m_7292_(new MobEffectInstance(ModMobEffects.SCREAM_CHERRY_POWER.get(), DURATION_TICKS, 0, false, true, true));
    }

    @Override
    public CollectibleTier getCollectibleTier()
    {
        return CollectibleTier.COMMON;
    }

    @Override
    public boolean canAppearInRefineTruthPool()
    {
        return false;
    }
}
