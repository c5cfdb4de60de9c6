/*
 * Common consumable collectible that applies MobEffects.f_19605_ at amplifier 0 for 8 × 20 = 160
 * ticks. It reports false for canAppearInRefineTruthPool, which keeps it out of refine-truth
 * rolls.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class PremiumSteakCanItem extends AbstractConsumableCollectibleItem
{
    public PremiumSteakCanItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected void applyEffect(final Player player)
    {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 8 * 20, 0, false, true, true));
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
