/*
 * Consumable collectible item whose applyEffect hook gives the player two 600-tick effects at
 * once. The first is the vanilla MobEffects.f_19600_ at amplifier 1, which is level II, and the
 * second is the mod's MOLTEN_BREAD_ARMOR at amplifier 0. Both use EFFECT_DURATION_TICKS, so they
 * start and run out together. The item reports the COMMON tier and is kept out of the refine-truth
 * pool.
 */
package com.gallevia.themassestravels.content.consumable.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractConsumableCollectibleItem;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class MoltenBreadItem extends AbstractConsumableCollectibleItem {
    private static final int EFFECT_DURATION_TICKS = 20 * 30;

    public MoltenBreadItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected void applyEffect(Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, EFFECT_DURATION_TICKS, 1, false, true, true));
        // Non-ambient with particles and icon shown, matching the first instance.
        player.m_7292_(new MobEffectInstance(ModMobEffects.MOLTEN_BREAD_ARMOR.get(), EFFECT_DURATION_TICKS, 0, false, true, true));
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
