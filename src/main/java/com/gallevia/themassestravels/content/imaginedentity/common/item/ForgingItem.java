/*
 * Turns an offhand thought item into a matching ending item plus an ENDLESS_ODD_KEY when this item
 * is used from the main hand. m_7203_ asks endingFor for the result, give hands out each stack,
 * and the forging stack shrinks by one unless the f_35937_ flag is set. The items are given and
 * the shrink happens only when f_46443_ is false. Both sides return through m_19092_ with
 * f_46443_.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ForgingItem extends Item {
	public ForgingItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Use from the other hand returns m_19098_ at once. In that case the offhand stack read
		// below would be this item itself.
		if (hand != InteractionHand.MAIN_HAND) {
			return InteractionResultHolder.m_19098_(stack);
		}

		// Example: THOUGHT_DESPAIR in the offhand maps to ENDING_BODY. Any other item, or an empty
		// slot, yields f_41583_, and the use ends through m_19098_ with nothing given.
		ItemStack offhand = player.m_21206_();
		ItemStack ending = endingFor(offhand);
		if (ending.m_41619_()) {
			return InteractionResultHolder.m_19098_(stack);
		}

		// Both gifts and the shrink sit inside this branch, so when f_46443_ is true the method
		// only builds the return value. The ending item is given before the key.
		if (!level.f_46443_) {
			give(player, ending);
			give(player, new ItemStack(ModItems.ENDLESS_ODD_KEY.get()));
			// Costs exactly one forging item per successful use unless the f_35937_ flag of
			// m_150110_ is true, in which case the count is left alone.
			if (!player.m_150110_().f_35937_) {
				stack.m_41774_(1);
			}
		}
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.forging.effect").m_130940_(ChatFormatting.GRAY));
	}

	/**
	 * The checks run in a fixed order: THOUGHT_SALVATION to ENDING_SKELETON, THOUGHT_DESPAIR to
	 * ENDING_BODY, THOUGHT_CEASE to ENDING_REALITY. Each match returns a new one-item stack.
	 */
	private static ItemStack endingFor(ItemStack offhand) {
		if (offhand.m_150930_(ModItems.THOUGHT_SALVATION.get())) {
			return new ItemStack(ModItems.ENDING_SKELETON.get());
		}
		if (offhand.m_150930_(ModItems.THOUGHT_DESPAIR.get())) {
			return new ItemStack(ModItems.ENDING_BODY.get());
		}
		if (offhand.m_150930_(ModItems.THOUGHT_CEASE.get())) {
			return new ItemStack(ModItems.ENDING_REALITY.get());
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Offers the stack to m_36356_. If that returns false, the same stack object is passed to
	 * m_36176_ with false.
	 */
	private static void give(Player player, ItemStack stack) {
		if (!player.m_36356_(stack)) {
			player.m_36176_(stack, false);
		}
	}
}
