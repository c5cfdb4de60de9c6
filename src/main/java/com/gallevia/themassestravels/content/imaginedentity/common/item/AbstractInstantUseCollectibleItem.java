/*
 * Base for collectibles that take effect on a single right-click, with no use duration. On the
 * server the click applies the subclass effect, records the use in the codex, syncs usage and
 * plays a sound. By default it also removes one item unless the player is in creative.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleCodexRecordService;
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
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractInstantUseCollectibleItem extends Item implements RefineTruthCollectible {
    protected AbstractInstantUseCollectibleItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(this.getCollectibleTier().color());
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return this.getCollectibleTier().itemRarity();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // Everything inside runs only on the server. The client does nothing but return the sided
        // result.
        if (!level.f_46443_) {
            this.applyEffect(player);
            CollectibleCodexRecordService.recordUse(player, this);
            if (player instanceof ServerPlayer serverPlayer) {
                CollectibleUsageSyncService.sync(serverPlayer);
            }
            // Subclasses that return false from consumeOnUse keep the item and can reuse it on
            // every click.
            if (this.consumeOnUse() && !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.1F);
        }
        // The result depends on the client flag, so the client and server report the same
        // interaction from their own side.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_(this.effectTranslationKey()).m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_(this.m_5671_(stack) + ".flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    /**
     * Built from the item's description id without the stack, unlike the flavor key. Override it
     * to share or rename effect text.
     */
    protected String effectTranslationKey() {
        return this.m_5524_() + ".effect";
    }

    /**
     * Defaults to removing one item per use.
     */
    protected boolean consumeOnUse() {
        return true;
    }

    protected abstract void applyEffect(Player player);
}
