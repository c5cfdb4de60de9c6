/*
 * Consumable collectible item whose applyEffect hook passes the player a 600-tick, amplifier-0
 * instance of the vanilla MobEffects.f_19603_ effect. It reports the COMMON tier and is kept out
 * of the refine-truth pool.
 */
package com.gallevia.themassestravels.content.consumable.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractConsumableCollectibleItem;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class ChickenSaladItem extends AbstractConsumableCollectibleItem {
    /**
     * 20 ticks per second times 30 gives 600 ticks, or 30 seconds.
     */
    private static final int JUMP_BOOST_DURATION_TICKS = 20 * 30;

    public ChickenSaladItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected void applyEffect(Player player) {
        // The arguments after the amplifier make the instance non-ambient, with particles and icon
        // shown.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, JUMP_BOOST_DURATION_TICKS, 0, false, true, true));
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
