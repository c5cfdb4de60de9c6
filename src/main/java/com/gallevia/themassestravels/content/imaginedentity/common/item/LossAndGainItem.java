/*
 * A channelled item, used from the main hand, that transforms what is in the off hand. An Era
 * memento is converted and rebound; a stack matching Blocks.f_50330_ is traded for a Prophet's
 * Horn; a rerollable collectible or relic is swapped for a random item of equal or higher rarity.
 * m_7203_ starts the channel only when one of these applies. Both m_5551_ and m_5922_ end in
 * resolveChannelFinish, which checks the off hand again and runs the first action that matches.
 * One of this item is used up per action unless the f_35937_ ability flag is set.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborRelicCompat;
import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleRollWeightService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class LossAndGainItem extends Item
{
    /**
     * Total channel length returned by m_8105_. Paired with REQUIRED_CHANNEL_TICKS, an early stop
     * still counts once 30 of these 32 ticks have passed.
     */
    private static final int USE_DURATION_TICKS = 32;
    private static final int REQUIRED_CHANNEL_TICKS = 30;

    public LossAndGainItem(final Item.Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand)
    {
        final ItemStack stack = player.m_21120_(hand);
        final ItemStack offhand = player.m_21206_();
        final boolean canAcquireHorn = TorchRewardCompat.isAvailable() && isProphetsHornSource(offhand);
        final boolean canReroll = isRerollable(offhand);
        final boolean canConvertEraMemento = EraMementoBindingService.isConvertibleBy(offhand, player);

        // Use from the off hand is rejected, and so is a main-hand use with no valid target in the
        // off hand, so the channel never starts without something to act on. The horn path also
        // needs TorchRewardCompat to be available.
        if (hand != InteractionHand.MAIN_HAND || (!canAcquireHorn && !canReroll && !canConvertEraMemento))
        {
            return InteractionResultHolder.m_19098_(stack);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(final ItemStack stack, final Level level, final LivingEntity entity, final int timeLeft)
    {
        if (level.f_46443_ || !(entity instanceof final Player player))
        {
            return;
        }

        // Elapsed ticks are 32 minus timeLeft. With timeLeft 5 that is 27, so nothing happens;
        // with timeLeft 2 that is 30, so the channel resolves.
        if (USE_DURATION_TICKS - timeLeft < REQUIRED_CHANNEL_TICKS)
        {
            return;
        }

        resolveChannelFinish(player, stack);
    }

    @Override
    public ItemStack m_5922_(final ItemStack stack, final Level level, final LivingEntity entity)
    {
        // Reached when the full channel length runs out. The stack is returned as is, because any
        // consumption happens inside the chosen action.
        if (!level.f_46443_ && entity instanceof final Player player)
        {
            resolveChannelFinish(player, stack);
        }
        return stack;
    }

    /**
     * Reads the off hand again at the end, so the result follows what is held then, not when the
     * channel began. Era conversion wins over the horn, and the horn wins over a reroll. If none
     * match, nothing happens and nothing is consumed.
     */
    private static void resolveChannelFinish(final Player player, final ItemStack stack)
    {
        if (EraMementoBindingService.isConvertibleBy(player.m_21206_(), player))
        {
            convertEraMemento(player, stack);
        }
        else if (isProphetsHornSource(player.m_21206_()))
        {
            grantProphetsHorn(player, stack);
        }
        else if (isRerollable(player.m_21206_()))
        {
            reroll(player, stack);
        }
    }

    public int m_8105_(final ItemStack stack)
    {
        return USE_DURATION_TICKS;
    }

    public UseAnim m_6164_(final ItemStack stack)
    {
        return UseAnim.BOW;
    }

    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip, final TooltipFlag flag)
    {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.loss_and_gain.effect").m_130940_(ChatFormatting.GRAY));
    }

    private static boolean isProphetsHornSource(final ItemStack stack)
    {
        return stack.m_150930_(Blocks.f_50330_.m_5456_());
    }

    private static void grantProphetsHorn(final Player player, final ItemStack stack)
    {
        final ItemStack offhand = player.m_21206_();
        // Takes one item from the off-hand stack. If m_41619_ then reports it empty, the slot is
        // set to ItemStack.f_41583_.
        offhand.m_41774_(1);
        if (offhand.m_41619_())
        {
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }

        final ItemStack horn = new ItemStack(ModItems.PROPHETS_HORN.get());
        // When m_36054_ on the inventory returns false, the horn goes through m_36176_ instead.
        if (!player.m_150109_().m_36054_(horn))
        {
            player.m_36176_(horn, false);
        }

        if (!player.m_150110_().f_35937_)
        {
            stack.m_41774_(1);
        }
    }

    private static boolean isRerollable(final ItemStack stack)
    {
        // Ending items are never rerolled. A RefineTruthCollectible qualifies only when its pool
        // flag is true, while any stack CaerulaArborRelicCompat accepts qualifies on its own.
        return !isEndingItem(stack.m_41720_())
            && (stack.m_41720_() instanceof final RefineTruthCollectible collectible && collectible.canAppearInRefineTruthPool()
            || CaerulaArborRelicCompat.isEligibleRelic(stack));
    }

    private static void convertEraMemento(final Player player, final ItemStack stack)
    {
        final ItemStack offhand = player.m_21206_();
        final EraMementoKind target = EraMementoBindingService.convert(player, offhand);
        // A null target means no conversion took place, so the off hand and this item are left as
        // they were.
        if (target == null)
        {
            return;
        }

        player.m_21008_(InteractionHand.OFF_HAND, EraMementoBindingService.createBoundStack(player, target));
        if (!player.m_150110_().f_35937_)
        {
            stack.m_41774_(1);
        }
    }

    private static void reroll(final Player player, final ItemStack stack)
    {
        final ItemStack offhand = player.m_21206_();
        // For relics, rarityOf may itself draw from the player's random source before the
        // replacement roll draws from it again.
        final int currentRarity = rarityOf(offhand, player.m_217043_());
        final Item replacement = rollReplacement(offhand.m_41720_(), currentRarity, player.m_217043_());
        // No candidate exists at either rarity, so the off hand is untouched and nothing is
        // consumed.
        if (replacement == null)
        {
            return;
        }

        // Clears the whole off-hand slot, not one item, so a stack of several collectibles yields
        // a single replacement.
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        final ItemStack replacementStack = new ItemStack(replacement);
        if (!player.m_150109_().m_36054_(replacementStack))
        {
            player.m_36176_(replacementStack, false);
        }

        if (!player.m_150110_().f_35937_)
        {
            stack.m_41774_(1);
        }
    }

    @Nullable
    private static Item rollReplacement(final Item current, final int currentRarity, final RandomSource random)
    {
        // A first draw below 0.1 raises rarity by 2; otherwise a coin flip gives 1 or 0. The
        // result is capped at 4: current 3 with step 2 aims for 4, and current 4 always stays 4.
        final int rarityStep = random.m_188500_() < 0.1D ? 2 : (random.m_188499_() ? 1 : 0);
        final int desiredRarity = Math.min(4, currentRarity + rarityStep);
        List<Item> candidates = ForgeRegistries.ITEMS.getValues().stream()
            .filter(item -> item != current)
            .filter(LossAndGainItem::isRandomlyObtainable)
            .filter(item -> matchesRarity(item, desiredRarity))
            .toList();

        // Falls back to the current rarity when nothing exists at the raised one. When the step
        // was 0, this repeats the same search.
        if (candidates.isEmpty())
        {
            candidates = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item != current)
                .filter(LossAndGainItem::isRandomlyObtainable)
                .filter(item -> matchesRarity(item, currentRarity))
                .toList();
        }

        // The final pick among candidates is left to CollectibleRollWeightService.selectWeighted.
        return candidates.isEmpty() ? null : CollectibleRollWeightService.selectWeighted(candidates, random);
    }

    private static boolean isEndingItem(final Item item)
    {
        return item == ModItems.ENDING_REALITY.get()
            || item == ModItems.ENDING_SKELETON.get()
            || item == ModItems.ENDING_BODY.get();
    }

    private static boolean isDirectedOnlyItem(final Item item)
    {
        // BABELS_OATH is kept out of both candidate searches.
        return item == ModItems.BABELS_OATH.get();
    }

    private static boolean isRandomlyObtainable(final Item item)
    {
        return !isEndingItem(item) && !isDirectedOnlyItem(item);
    }

    private static int rarityOf(final ItemStack stack, final RandomSource random)
    {
        // Collectibles report a fixed majorRarity. Any other stack, which here means an eligible
        // relic, gets a rarity rolled by CaerulaArborRelicCompat.
        if (stack.m_41720_() instanceof final RefineTruthCollectible collectible)
        {
            return collectible.majorRarity();
        }

        return CaerulaArborRelicCompat.rollRarity(stack, random);
    }

    private static boolean matchesRarity(final Item item, final int rarity)
    {
        // This groups as (collectible and in pool and same rarity) or relic check. So an item that
        // CaerulaArborRelicCompat accepts at this tier matches whether or not it is a collectible.
        return item instanceof final RefineTruthCollectible collectible
            && (collectible.canAppearInRefineTruthPool() && collectible.majorRarity() == rarity)
            || CaerulaArborRelicCompat.canAppearAtTier(item, rarity);
    }
}
