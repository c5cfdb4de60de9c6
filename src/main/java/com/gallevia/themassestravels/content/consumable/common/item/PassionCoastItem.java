/*
 * Consumable collectible item whose applyEffect hook gives the player the mod's TIPSY effect for
 * 600 ticks (30 s) and the vanilla MobEffects.f_19605_ for 100 ticks (5 s), both at amplifier 0.
 * TIPSY is the effect PassionCoastEventHandler checks to scale the damage this player deals and
 * takes. The item reports the COMMON tier and is excluded from the refine-truth pool.
 */
package com.gallevia.themassestravels.content.consumable.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractConsumableCollectibleItem;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class PassionCoastItem extends AbstractConsumableCollectibleItem {
    private static final int TIPSY_DURATION_TICKS = 20 * 30;
    /**
     * 20 * 5 = 100 ticks, a sixth of the TIPSY duration.
     */
    private static final int REGENERATION_DURATION_TICKS = 20 * 5;

    public PassionCoastItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected void applyEffect(Player player) {
        player.m_7292_(new MobEffectInstance(ModMobEffects.TIPSY.get(), TIPSY_DURATION_TICKS, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION_TICKS, 0, false, true, true));
    }

    @Override
    public CollectibleTier getCollectibleTier() {
        return CollectibleTier.COMMON;
    }

    @Override
    public boolean canAppearInRefineTruthPool() {
        return false;
    }
}
