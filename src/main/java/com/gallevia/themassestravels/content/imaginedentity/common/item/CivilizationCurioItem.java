/*
 * Defines a curio item that is reported as worn through CuriosCompat and that offers a flat armor
 * toughness bonus as an AttributeModifier. The class itself never attaches the modifier anywhere.
 * isEquipped and getArmorToughnessModifier are static, so other code can query the curio and build
 * the bonus without an instance. The tooltip adds a flavor line and an effect line from
 * translation keys.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class CivilizationCurioItem extends Item {
	/**
	 * Fixed, so every modifier built by getArmorToughnessModifier carries this same UUID. Changing
	 * the value gives new modifiers a different identity from any built earlier.
	 */
	private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("ec3a9d7c-2e28-4616-a1a9-525c1d7d4315");

	public CivilizationCurioItem(Properties properties) {
		super(properties);
	}

	/**
	 * A null entity yields false before CuriosCompat is asked. Otherwise the answer is whether
	 * ModItems.CIVILIZATION counts as worn for that entity.
	 */
	public static boolean isEquipped(LivingEntity entity) {
		return entity != null && CuriosCompat.isEquipped(entity, ModItems.CIVILIZATION.get());
	}

	/**
	 * A new modifier object is created on each call, always adding 10.0 through ADDITION under the
	 * fixed UUID.
	 */
	public static AttributeModifier getArmorToughnessModifier() {
		return new AttributeModifier(ARMOR_TOUGHNESS_UUID,
				"sarkazs_furnace_side_fables.civilization.armor_toughness",
				10.0D,
				AttributeModifier.Operation.ADDITION);
	}

	/**
	 * Appends two lines after any already in the list: first the flavor key in white italics, then
	 * the effect key in aqua.
	 */
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.civilization.flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
		tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.civilization.effect").m_130940_(ChatFormatting.AQUA));
	}
}
