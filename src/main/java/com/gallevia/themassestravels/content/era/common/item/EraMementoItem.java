/*
 * Base class for memento items that fills in the alreadyUsed, markUsed and applyOnce hooks
 * declared by AbstractPersistentUseCollectibleItem. Each subclass supplies its kind, which chooses
 * the persistent-data key for the used flag and is passed on when the memento is activated.
 */
package com.gallevia.themassestravels.content.era.common.item;

import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractPersistentUseCollectibleItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class EraMementoItem extends AbstractPersistentUseCollectibleItem {
    protected EraMementoItem(Item.Properties properties) {
        super(properties);
    }

    public abstract EraMementoKind kind();

    /**
     * Right-click use only returns the held stack through InteractionResultHolder, with no other
     * action and no call to the superclass.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
    }

    /**
     * The flag sits in the player's persistent data under the kind's own key. It is tracked per
     * player and per kind, so using HOPE does not mark WISH as used.
     */
    @Override
    protected boolean alreadyUsed(Player player) {
        return player.getPersistentData().m_128471_(this.kind().usedDataKey());
    }

    @Override
    protected void markUsed(Player player) {
        player.getPersistentData().m_128379_(this.kind().usedDataKey(), true);
    }

    /**
     * Passes this item's kind and the player's main-hand stack to the binding service.
     */
    @Override
    protected void applyOnce(Player player) {
        EraMementoBindingService.activate(player, this.kind(), player.m_21120_(InteractionHand.MAIN_HAND));
    }
}
