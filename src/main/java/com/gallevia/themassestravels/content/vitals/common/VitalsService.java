/*
 * Each player's life, maximum and shield are three int keys in persistent data, created on demand
 * by the getters on the server side. Writes go through putTargetLife or putShield, or are direct
 * writes followed by sync, and each sync sends a VitalsSyncS2CPacket to that player only. The try
 * methods return false for client-side calls or rejected input. Death interception spends shield
 * before life, then sets health by difficulty and plays a sound.
 */
package com.gallevia.themassestravels.content.vitals.common;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborLifeCompat;
import com.gallevia.themassestravels.content.vitals.common.sync.VitalsSyncS2CPacket;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

/**
 * 服务端生命子系统。{@link CaerulaArborLifeCompat} 可用时委托给它；
 * 否则使用存于{@code player.getPersistentData()}中的生命值、生命上限与护盾值。
 */
public final class VitalsService {
	public static final int DEFAULT_TARGET_LIFE = 4;
	public static final int DEFAULT_MAX_TARGET_LIFE = 4;
	public static final int DEFAULT_SHIELD = 2;
	public static final int OWN_MAX_TARGET_LIFE_LIMIT = 20;
	public static final int OWN_SHIELD_LIMIT = 99;
	/**
	 * Duration of FINALE_CRITICAL after a death absorbed by the shield.
	 */
	private static final int DEATH_INTERCEPTION_INVULNERABILITY_TICKS = 80;

	private VitalsService() {}

	/**
	 * {@link CaerulaArborLifeCompat} 可用时为真。
	 *
	 * @see CaerulaArborLifeCompat
	 */
	public static boolean isDeepBlueActive() {
		return CaerulaArborLifeCompat.isAvailable();
	}

	public static boolean tryGiveShield(Player player, int amount, String reason) {
		if (isDeepBlueActive()) return CaerulaArborLifeCompat.tryGiveShieldPoint(player, amount, reason);
		// amount may be negative, and the result is clamped to 0..99. For example, shield 98 + 5
		// stores 99.
		if (player == null || amount == 0 || reason == null || player.m_9236_().f_46443_) return false;
		putShield(player, clampShield(shield(player) + amount));
		return true;
	}

	public static boolean tryGiveLife(Player player, int amount, String reason) {
		if (isDeepBlueActive()) return CaerulaArborLifeCompat.tryGiveLifePoint(player, amount, reason);
		if (player == null || amount == 0 || reason == null || player.m_9236_().f_46443_) return false;
		int after = targetLife(player) + amount;
		putTargetLife(player, after);
		// putTargetLife clamps the stored value to 1..max, but the return value checks the
		// unclamped sum. For example, life 2 with amount -3 stores 1 and returns false.
		return after >= 1;
	}

	public static boolean tryIncreaseMaxLifeAndRestore(Player player, int amount) {
		if (isDeepBlueActive()) return CaerulaArborLifeCompat.tryIncreaseMaxLifePointAndRestore(player, amount);
		if (player == null || amount <= 0 || player.m_9236_().f_46443_) return false;
		// Max stays within 1..20, so a call made when max is already 20 returns false with no
		// change.
		int updatedMax = Mth.m_14045_(maxTargetLife(player) + amount, 1, OWN_MAX_TARGET_LIFE_LIMIT);
		if (updatedMax == maxTargetLife(player)) return false;
		// Must be written before putTargetLife, which clamps against the stored max. For example,
		// max 4, life 2 and amount 3 give max 7 and life 5.
		player.getPersistentData().m_128405_("TheMassesTravelsVitalsTargetLifeMax", updatedMax);
		putTargetLife(player, Math.min(updatedMax, targetLife(player) + amount));
		return true;
	}

	public static boolean tryDrainShieldThenLife(Player player, int amount, String reason) {
		if (isDeepBlueActive()) return CaerulaArborLifeCompat.tryDrainShieldThenLife(player, amount, reason);
		if (player == null || amount <= 0 || reason == null || player.m_9236_().f_46443_) return false;
		// 先扣护盾值，剩余部分再扣生命值
		int fromShield = Math.min(shield(player), amount);
		if (fromShield > 0) putShield(player, shield(player) - fromShield);
		// For example, shield 1, life 3 and amount 5 give shield 0 and life 0. The method returns
		// true even if nothing was taken.
		int remaining = amount - fromShield;
		// 直接写入，生命值可降至 0
		if (remaining > 0) {
			player.getPersistentData().m_128405_("TheMassesTravelsVitalsTargetLife", Math.max(0, targetLife(player) - remaining));
			sync(player);
		}
		return true;
	}

	/**
	 * 没有护盾值且生命值不超过 1 时为真。
	 */
	public static boolean lacksLifeProtection(Player player) {
		if (isDeepBlueActive()) return CaerulaArborLifeCompat.lacksLifeProtection(player);
		// A null player counts as unprotected.
		return player == null || (shield(player) <= 0 && targetLife(player) <= 1);
	}

	/**
	 * 拦截死亡：优先消耗一点护盾值，否则消耗一点生命值；两者都不足时返回 false。
	 */
	public static boolean tryInterceptDeath(ServerPlayer player) {
		// Never intercepts while the compat is active, so that path always returns false.
		if (player == null || isDeepBlueActive() || player.m_9236_().f_46443_) return false;
		boolean viaShield = shield(player) > 0;
		if (viaShield) {
			putShield(player, shield(player) - 1);
		} else {
			// Without shield, a life of 1 is the floor: the death is not intercepted and nothing
			// changes.
			if (targetLife(player) <= 1) return false;
			putTargetLife(player, targetLife(player) - 1);
		}
		applyDeathInterceptionState(player, viaShield);
		sync(player);
		return true;
	}

	/**
	 * 经护盾拦截时施加{@link ModMobEffects#FINALE_CRITICAL}；按难度恢复生命并播放音效。
	 */
	private static void applyDeathInterceptionState(ServerPlayer player, boolean viaShield) {
		if (viaShield)
			player.m_7292_(new MobEffectInstance(ModMobEffects.FINALE_CRITICAL.get(),
					DEATH_INTERCEPTION_INVULNERABILITY_TICKS, 0, false, true, true));
		// Health becomes max health times the fraction. For example, max 20 on HARD via life gives
		// 4.
		player.m_21153_(player.m_21233_() * postRevivalHealthFraction(player.m_9236_().m_46791_(), viaShield));
		player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 0.33F, 1.0F);
	}

	/**
	 * 按难度与拦截方式返回复活后的生命比例。
	 */
	private static float postRevivalHealthFraction(Difficulty difficulty,
			boolean viaShield) {
		if (viaShield) {
			// The default branch covers every difficulty other than NORMAL and HARD.
			return switch (difficulty) {
				case NORMAL -> 0.8F;
				case HARD -> 0.5F;
				default -> 1.0F;
			};
		}
		return switch (difficulty) {
			case NORMAL -> 0.4F;
			case HARD -> 0.2F;
			default -> 0.5F;
		};
	}

	public static void initialize(ServerPlayer player) {
		if (player == null || isDeepBlueActive() || player.m_9236_().f_46443_) return;
		CompoundTag data = player.getPersistentData();
		// Fills each key on its own, unlike ensureInitialized, which checks only the life key.
		if (!data.m_128441_("TheMassesTravelsVitalsTargetLife"))
			data.m_128405_("TheMassesTravelsVitalsTargetLife", DEFAULT_TARGET_LIFE);
		if (!data.m_128441_("TheMassesTravelsVitalsTargetLifeMax"))
			data.m_128405_("TheMassesTravelsVitalsTargetLifeMax", DEFAULT_MAX_TARGET_LIFE);
		if (!data.m_128441_("TheMassesTravelsVitalsShield"))
			data.m_128405_("TheMassesTravelsVitalsShield", DEFAULT_SHIELD);
	}

	public static int targetLife(Player player) {
		ensureInitialized(player);
		// On the client ensureInitialized writes nothing, so this reads whatever the data already
		// holds.
		return player.getPersistentData().m_128451_("TheMassesTravelsVitalsTargetLife");
	}

	public static int maxTargetLife(Player player) {
		ensureInitialized(player);
		return player.getPersistentData().m_128451_("TheMassesTravelsVitalsTargetLifeMax");
	}

	public static int shield(Player player) {
		ensureInitialized(player);
		return player.getPersistentData().m_128451_("TheMassesTravelsVitalsShield");
	}

	public static void sync(Player player) {
		if (!(player instanceof ServerPlayer serverPlayer)) return;
		if (isDeepBlueActive() || player.m_9236_().f_46443_) return;
		ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
				new VitalsSyncS2CPacket(targetLife(serverPlayer), maxTargetLife(serverPlayer),
						shield(serverPlayer)));
	}

	private static void ensureInitialized(Player player) {
		if (player == null || player.m_9236_().f_46443_) return;
		CompoundTag data = player.getPersistentData();
		// Only the life key is checked, so if it exists and the other keys are missing, they stay
		// missing.
		if (!data.m_128441_("TheMassesTravelsVitalsTargetLife")) {
			data.m_128405_("TheMassesTravelsVitalsTargetLife", DEFAULT_TARGET_LIFE);
			data.m_128405_("TheMassesTravelsVitalsTargetLifeMax", DEFAULT_MAX_TARGET_LIFE);
			data.m_128405_("TheMassesTravelsVitalsShield", DEFAULT_SHIELD);
		}
	}

	private static void putTargetLife(Player player, int value) {
		player.getPersistentData().m_128405_("TheMassesTravelsVitalsTargetLife",
				Mth.m_14045_(value, 1, maxTargetLife(player)));
		sync(player);
	}

	private static void putShield(Player player, int value) {
		player.getPersistentData().m_128405_("TheMassesTravelsVitalsShield", clampShield(value));
		sync(player);
	}

	private static int clampShield(int value) {
		// Keeps the shield within 0..OWN_SHIELD_LIMIT for every write that goes through it.
		return Mth.m_14045_(value, 0, OWN_SHIELD_LIMIT);
	}
}
