/*
 * A COMMON one-time collectible built on AbstractPersistentUseCollectibleItem. The once-only state
 * is a boolean under the key TheMassesTravelsJungleRiceBowlUsed in the player's persistent data.
 * applyOnce asks VitalsService for 4 life and 2 shield, both tagged jungle_rice_bowl. The name
 * color and the rarity are both derived from getCollectibleTier, so changing the tier changes them
 * along with it.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class JungleRiceBowlItem extends AbstractPersistentUseCollectibleItem implements RefineTruthCollectible {
	public JungleRiceBowlItem(Properties properties) {
		super(properties);
	}

	/**
	 * Must read the same key string that markUsed writes; if the two differ, the once-only check
	 * never sees the mark.
	 */
	@Override
	protected boolean alreadyUsed(Player player) {
		return player.getPersistentData().m_128471_("TheMassesTravelsJungleRiceBowlUsed");
	}

	/**
	 * Writes true under the key, so a later alreadyUsed call on the same player's persistent data
	 * reads it back.
	 */
	@Override
	protected void markUsed(Player player) {
		player.getPersistentData().m_128379_("TheMassesTravelsJungleRiceBowlUsed", true);
	}

	/**
	 * Both calls run one after the other, and neither return value is checked here. A refused life
	 * gift does not stop the shield attempt.
	 */
	@Override
	protected void applyOnce(Player player) {
		VitalsService.tryGiveLife(player, 4, "jungle_rice_bowl");
		VitalsService.tryGiveShield(player, 2, "jungle_rice_bowl");
	}

	@Override
	public CollectibleTier getCollectibleTier() {
		return CollectibleTier.COMMON;
	}

	/**
	 * The parent name is copied with m_6881_ before the tier color is applied, rather than being
	 * styled in place.
	 */
	@Override
	public Component m_7626_(ItemStack stack) {
		return super.m_7626_(stack).m_6881_().m_130940_(getCollectibleTier().color());
	}

	@Override
	public Rarity m_41460_(ItemStack stack) {
		return getCollectibleTier().itemRarity();
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
		tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.jungle_rice_bowl.effect").m_130940_(ChatFormatting.AQUA));
		// The effect key is fixed, but the flavor key is built from m_5671_ of the stack plus
		// ".flavor".
		tooltipComponents.add(Component.m_237115_(m_5671_(stack) + ".flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
	}
}
