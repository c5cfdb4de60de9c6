/*
 * Channelled item that moves a player into the Time Triumph dimension at the cost of two
 * conception thoughts. m_7203_ starts the 40-tick channel only when TorchRewardCompat is available
 * and the player holds enough conceptions. On the server, m_5922_ either reports that the player
 * is already there or spends the thoughts and teleports. The horn stack is returned unchanged, so
 * it is never used up.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ProphetsHornItem extends Item {
    /**
     * Number of conception thoughts checked before the channel starts and spent when it finishes.
     */
    private static final int REQUIRED_CONCEPTIONS = 2;
    /**
     * Channel length returned by m_8105_.
     */
    private static final int USE_DURATION = 40;

    public ProphetsHornItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        if (!TorchRewardCompat.isAvailable()) {
            return InteractionResultHolder.m_19098_(player.m_21120_(usedHand));
        }

        // This is only a count check. The thoughts are taken at the finish, so if the count drops
        // below two during the channel, the finish does nothing.
        if (ThoughtBackpackService.countConceptionsDistSafe(player) < REQUIRED_CONCEPTIONS) {
            return InteractionResultHolder.m_19098_(player.m_21120_(usedHand));
        }

        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(player.m_21120_(usedHand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Runs only when level.f_46443_ is unset and the entity is a ServerPlayer.
        if (!level.f_46443_ && livingEntity instanceof ServerPlayer serverPlayer) {
            // A player already in the dimension gets the gray message through m_5661_, and no
            // thoughts are spent.
            if (TimeTriumphDimensionService.isTimeTriumph(level)) {
                serverPlayer.m_5661_(Component.m_237115_("message.sarkazs_furnace_side_fables.time_triumph.already_there").m_130940_(ChatFormatting.GRAY), true);
            } else if (ThoughtBackpackService.consumeThoughtsByType(serverPlayer, ThoughtType.CONCEPTION, REQUIRED_CONCEPTIONS)) {
                TimeTriumphDimensionService.teleportToTimeTriumph(serverPlayer);
                // After a teleport, this item and 20 are passed to m_41524_ on m_36335_.
                serverPlayer.m_36335_().m_41524_(this, 20);
            }
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.prophets_horn.effect").m_130940_(ChatFormatting.RED));
        tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.prophets_horn.flavor").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
