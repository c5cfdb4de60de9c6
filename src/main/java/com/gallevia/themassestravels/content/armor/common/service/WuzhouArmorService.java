/*
 * Implements a four-piece armor set. It counts WuzhouArmorItem pieces in the four armor slots, and
 * with a full set it charges up to three orbs stored in persistent data, one every 300 ticks. Each
 * orb cuts incoming damage by 30%. A hit by the wearer spends all orbs to schedule bonus magic
 * damage as a server task. The set also adds 10% attack damage and lowers thought load, and
 * tickServer pushes the orb state to the client through WuzhouOrbSyncService.
 */
package com.gallevia.themassestravels.content.armor.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouSwordItem;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class WuzhouArmorService {
	public static final int MAX_ORBS = 3;
	/**
	 * 20 × 15 = 300 ticks.
	 */
	public static final int CHARGE_INTERVAL_TICKS = 20 * 15;
	public static final double DAMAGE_REDUCTION_PER_ORB = 0.30D;
	public static final double ATTACK_MAGIC_BONUS_FRACTION = 0.10D;
	public static final int THOUGHT_LOAD_REDUCTION = 1;
	public static final int CONCEPTION_EXTRA_REDUCTION = 1;

	private static final String TAG_ORBS = "TheMassesTravelsWuzhouOrbs";
	private static final String TAG_NEXT_CHARGE_AT = "TheMassesTravelsWuzhouNextCharge";
	private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(
			EquipmentSlot.HEAD,
			EquipmentSlot.CHEST,
			EquipmentSlot.LEGS,
			EquipmentSlot.FEET
	);

	private WuzhouArmorService() {
	}

	public static int countPieces(LivingEntity livingEntity) {
		int pieces = 0;
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			if (livingEntity.m_6844_(slot).m_41720_() instanceof WuzhouArmorItem) {
				pieces++;
			}
		}
		return pieces;
	}

	public static boolean hasFullSet(LivingEntity livingEntity) {
		return countPieces(livingEntity) >= 4;
	}

	public static int getOrbs(LivingEntity livingEntity) {
		// The value is clamped to the range 0 to 3, so a missing tag reads as 0 and an oversized
		// stored value reads as 3.
		return Mth.m_14045_(livingEntity.getPersistentData().m_128451_(TAG_ORBS), 0, MAX_ORBS);
	}

	private static void setOrbs(Player player, int value) {
		player.getPersistentData().m_128405_(TAG_ORBS, Mth.m_14045_(value, 0, MAX_ORBS));
	}

	public static void tickServer(Player player) {
		if (player.m_9236_().f_46443_) {
			return;
		}

		CompoundTag data = player.getPersistentData();
		// Losing the full set, or failing the second check, drops the pending charge deadline so
		// that re-equipping starts a fresh 300-tick wait. Orbs already charged are kept.
		if (!hasFullSet(player) || player.m_5833_()) {
			data.m_128473_(TAG_NEXT_CHARGE_AT);
			syncState(player);
			return;
		}

		int orbs = getOrbs(player);
		// At the maximum there is no timer; with no timer one is started; when the timer is due an
		// orb is added and the timer restarts. Equipping at time 1000 gives orbs at 1300, 1600 and
		// 1900, and then the timer is removed.
		if (orbs >= MAX_ORBS) {
			data.m_128473_(TAG_NEXT_CHARGE_AT);
		} else if (!data.m_128441_(TAG_NEXT_CHARGE_AT)) {
			data.m_128356_(TAG_NEXT_CHARGE_AT, player.m_9236_().m_46467_() + CHARGE_INTERVAL_TICKS);
		} else if (player.m_9236_().m_46467_() >= data.m_128454_(TAG_NEXT_CHARGE_AT)) {
			setOrbs(player, orbs + 1);
			data.m_128356_(TAG_NEXT_CHARGE_AT, player.m_9236_().m_46467_() + CHARGE_INTERVAL_TICKS);
		}

		syncState(player);
	}

	private static void syncState(Player player) {
		if (player instanceof ServerPlayer serverPlayer) {
			WuzhouOrbSyncService.sync(serverPlayer, getOrbs(player), hasFullSet(player));
		}
	}

	public static float modifyIncomingDamage(Player target, float amount) {
		if (!hasFullSet(target)) {
			return amount;
		}
		int orbs = getOrbs(target);
		if (orbs <= 0) {
			return amount;
		}
		// Ten damage with 2 orbs becomes 10 × (1 − 0.6) = 4, and with 3 orbs it becomes 1. Because
		// getOrbs clamps the count, the factor never falls below 0.1.
		return (float)(amount * Math.max(0.0D, 1.0D - DAMAGE_REDUCTION_PER_ORB * orbs));
	}

	public static float modifyAttackDamage(Player attacker, DamageSource source, float amount) {
		// Follow-up hits recognised by WuzhouSwordItem get no bonus. Otherwise 8 damage becomes
		// 8.8.
		if (!hasFullSet(attacker) || WuzhouSwordItem.isWuzhouFollowUp(source)) {
			return amount;
		}
		return (float)(amount * (1.0D + ATTACK_MAGIC_BONUS_FRACTION));
	}

	public static void applyOrbAttackBonus(LivingEntity target, DamageSource source, float actualDamage) {
		if (target.m_9236_().f_46443_ || actualDamage <= 0.0F || WuzhouSwordItem.isWuzhouFollowUp(source)) {
			return;
		}
		// Both entity lookups on the source must return the same full-set player, so a hit whose
		// direct entity differs from the causing player gives no bonus.
		if (!(source.m_7639_() instanceof Player attacker) || source.m_7640_() != attacker || !hasFullSet(attacker)) {
			return;
		}

		int orbs = getOrbs(attacker);
		if (orbs <= 0 || !(target.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}

		// Orbs are reset before the damage is scheduled, so every charge is spent at once. The
		// bonus is actualDamage × orbs; for example, 6 damage with 3 orbs adds 18.
		setOrbs(attacker, 0);
		float bonusDamage = actualDamage * orbs;
		// The bonus is deferred as a TickTask instead of being dealt during the current damage
		// handling. The lambda checks the target's state again because the target may have died
		// before the task runs.
		serverLevel.m_7654_().m_6937_(new TickTask(serverLevel.m_7654_().m_129921_(), () -> {
			if (target.m_6084_() && !target.m_21224_()) {
				target.m_6469_(wuzhouMagicSource(attacker), bonusDamage);
			}
		}));
	}

	public static int modifyThoughtLoad(Player player, AbstractThoughtItem thought, int currentLoad) {
		// Loads of 1 or less are returned unchanged, and the result is never below 1. CONCEPTION
		// at 3 gives 1, another type at 3 gives 2, and CONCEPTION at 2 gives max(1, 0) = 1.
		if (!hasFullSet(player) || currentLoad <= 1) {
			return currentLoad;
		}

		int modified = currentLoad - THOUGHT_LOAD_REDUCTION;
		if (thought.thoughtType() == ThoughtType.CONCEPTION) {
			modified -= CONCEPTION_EXTRA_REDUCTION;
		}
		return Math.max(1, modified);
	}

	public static DamageSource wuzhouMagicSource(LivingEntity attacker) {
		Level level = attacker.m_9236_();
		// On a server level the source uses the registered WUZHOU_MAGIC type with the attacker.
		// Otherwise it falls back to a built-in source from the entity's own damage sources.
		if (level instanceof ServerLevel serverLevel) {
			Holder<DamageType> holder = serverLevel.m_9598_()
					.m_175515_(Registries.f_268580_)
					.m_246971_(ModDamageTypes.WUZHOU_MAGIC);
			return new DamageSource(holder, attacker);
		}
		return attacker.m_269291_().m_269425_();
	}
}
