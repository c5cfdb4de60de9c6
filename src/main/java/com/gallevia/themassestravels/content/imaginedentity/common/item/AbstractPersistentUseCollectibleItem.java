/*
 * Base for items that grant a one-time, per-player benefit while staying in the inventory.
 * Subclasses decide how "used" is stored. Right-click checks alreadyUsed, then on the server runs
 * applyOnce, marks the player as used, syncs usage and plays a sound. Unlike the other collectible
 * bases it has no tier and keeps the vanilla name and rarity.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractPersistentUseCollectibleItem extends Item {
    protected AbstractPersistentUseCollectibleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // Checked on both sides, so an already-used item fails on the client as well. This depends
        // on the usage sync keeping the client state current.
        if (alreadyUsed(player)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            // Applies the benefit before marking the player, so markUsed runs only after applyOnce
            // returns normally.
            this.applyOnce(player);
            this.markUsed(player);
            if (player instanceof ServerPlayer serverPlayer) {
                CollectibleUsageSyncService.sync(serverPlayer);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.1F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_(this.m_5671_(stack) + ".effect").m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_(this.m_5671_(stack) + ".flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    /**
     * Reports whether this player has already had the benefit. The check runs on client and
     * server.
     */
    protected abstract boolean alreadyUsed(Player player);

    /**
     * Public null-tolerant wrapper. A null player counts as not used.
     */
    public final boolean isUsedBy(Player player) {
        return player != null && this.alreadyUsed(player);
    }

    /**
     * Must make later alreadyUsed calls for the same player return true. Otherwise the item can be
     * applied again.
     */
    protected abstract void markUsed(Player player);

    /**
     * Runs once per player, server side only, before markUsed.
     */
    protected abstract void applyOnce(Player player);
}
