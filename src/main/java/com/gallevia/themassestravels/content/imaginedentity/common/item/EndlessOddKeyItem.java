/*
 * Sends a server-side player to the Endless Rest dimension through EndlessRestDimensionService.
 * m_7203_ calls m_6672_ for the hand in use, m_8105_ supplies USE_DURATION, m_6164_ supplies the
 * BOW animation, and m_5922_ carries out the transfer. If the level already counts as Endless
 * Rest, the player gets a gray message instead. After a successful teleport, the use is recorded
 * through CollectibleCodexRecordService and synced. m_5922_ returns the stack it was given and
 * makes no count change to it.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleCodexRecordService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService;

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

public class EndlessOddKeyItem extends Item {
	/**
	 * m_8105_ reports this value for every stack, whatever the stack holds.
	 */
	private static final int USE_DURATION = 40;

	public EndlessOddKeyItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
		// The holder passed to m_19096_ is whatever stack sits in the used hand when this runs.
		player.m_6672_(usedHand);
		return InteractionResultHolder.m_19096_(player.m_21120_(usedHand));
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
		// The method acts only when f_46443_ is false and the entity is a ServerPlayer. Any other
		// entity, or the other side, just gets the stack back.
		if (!level.f_46443_ && livingEntity instanceof ServerPlayer player) {
			// This check comes first, so a player already in Endless Rest gets only the message,
			// passed to m_5661_ with true. No teleport, record, sync or m_41524_ call follows.
			if (EndlessRestDimensionService.isEndlessRest(level)) {
				player.m_5661_(
						Component.m_237115_("message.sarkazs_furnace_side_fables.endless_rest.already_there").m_130940_(ChatFormatting.GRAY),
						true);
			} else if (EndlessRestDimensionService.teleportToEndlessRest(player)) {
				// Reached only when teleportToEndlessRest returns true. A failed teleport records
				// nothing, syncs nothing and applies no m_41524_ value. recordUse runs before
				// sync.
				com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleCodexRecordService.recordUse(player, this);
				com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService.sync(player);
				// The value 20 goes to m_41524_ for this item, and only on the successful-teleport
				// path.
				player.m_36335_().m_41524_(this, 20);
			}
		}
		// Every path returns the same stack object it received, including the already-there and
		// failed-teleport cases.
		return stack;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return USE_DURATION;
	}

	/**
	 * BOW is returned for every stack; the stack argument is not examined.
	 */
	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.BOW;
	}

	/**
	 * Adds the effect key in red, then the flavor key in gray italics.
	 */
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
		tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.endless_odd_key.effect").m_130940_(ChatFormatting.RED));
		tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.endless_odd_key.flavor").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
	}
}
