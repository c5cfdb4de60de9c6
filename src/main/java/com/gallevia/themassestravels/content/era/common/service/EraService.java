/*
 * Keeps a per-player era state in the player's persistent NBT and drives it from the server tick.
 * tickServer either maintains the all-eras mode, reported as PARADOX, or a single era, ending it
 * once its stage time runs out and otherwise rolling a natural trigger whose interval, chance and
 * cooldown follow the player's thought load. Entering or clearing an era rewrites the NBT keys,
 * reapplies max-health modifiers, locks or frees crowded inventory rows with placeholder items,
 * refreshes menus and sends a sync packet. Other code calls the query and modify methods to scale
 * damage, loads, refine-truth uses and inventory access by the active era and stage.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.common.network.EraPopupS2CPacket;
import com.gallevia.themassestravels.common.network.EraSyncS2CPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.dark.common.service.DarkAbundanceModifierService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadSnapshot;
import com.gallevia.themassestravels.content.era.common.EraSnapshot;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.registry.ModGameRules;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds no fields of its own beyond constants; era state lives in player NBT, so methods read it
 * fresh through snapshot or direct key lookups.
 */
public final class EraService {
    // ===== 自然触发节奏 =====
    private static final long TIER1_INTERVAL_TICKS = 12000L;
    /**
     * Tiers 1 to 3 shorten the gap between natural trigger checks (12000, 8400, 4800 ticks),
     * shorten the cooldown after an era ends and raise the chance per check; triggerTier picks the
     * tier from thought load.
     */
    private static final long TIER2_INTERVAL_TICKS = 8400L;
    private static final long TIER3_INTERVAL_TICKS = 4800L;

    private static final long TIER1_COOLDOWN_TICKS = 24000L;
    private static final long TIER2_COOLDOWN_TICKS = 18000L;
    private static final long TIER3_COOLDOWN_TICKS = 12000L;

    private static final double TIER1_TRIGGER_CHANCE = 0.15D;
    private static final double TIER2_TRIGGER_CHANCE = 0.25D;
    private static final double TIER3_TRIGGER_CHANCE = 0.35D;

    /**
     * BAKA eras last this fixed time whatever their stage, see stageDuration.
     */
    private static final int BAKA_DURATION_TICKS = 180;
    private static final int BAKA_EXPERIENCE_POINTS = 9;

    /**
     * Fixed UUIDs let removeAttributeModifiers find and drop exactly these two max-health
     * modifiers on later ticks.
     */
    private static final UUID SUFFERING_HEALTH_MODIFIER = UUID.fromString("547bcdd0-999f-4455-8efb-8509db7ab041");
    private static final UUID PROSPERITY_HEALTH_MODIFIER = UUID.fromString("a1d99537-89f8-4e66-bb94-707c9d2eeecf");
    /**
     * The enum order set here is the order of the cumulative weight walk in rollNaturalType.
     */
    private static final EraType[] RANDOM_TYPES = EraType.values();

    private EraService() {
    }

    // ===== 状态读取与对外查询 =====

    public static EraSnapshot snapshot(Player player) {
        CompoundTag nbt = player.getPersistentData();
        return new EraSnapshot(
            EraType.byId(nbt.m_128461_("TheMassesTravelsEraType")),
            EraStage.byId(nbt.m_128461_("TheMassesTravelsEraStage")),
            nbt.m_128454_("TheMassesTravelsEraStartTick"),
            nbt.m_128454_("TheMassesTravelsEraStageStartTick"),
            nbt.m_128454_("TheMassesTravelsEraEndTick"),
            nbt.m_128454_("TheMassesTravelsEraCooldownEndTick"),
            nbt.m_128465_("TheMassesTravelsEraCrowdedExemptSlots")
        );
    }

    /**
     * In all-eras mode PARADOX is returned regardless of any single era still stored; otherwise
     * the stored type counts only while the snapshot reports it active at the current tick, else
     * null.
     */
    public static EraType currentEra(Player player) {
        if (isAllErasActive(player)) {
            return EraType.PARADOX;
        }
        EraSnapshot snapshot = snapshot(player);
        return snapshot.active(currentTick(player)) ? snapshot.type() : null;
    }

    public static EraStage currentStage(Player player) {
        if (isAllErasActive(player)) {
            // All-eras mode keeps its own stage key, separate from the single-era stage.
            return EraStage.byId(player.getPersistentData().m_128461_("TheMassesTravelsEraAllStage"));
        }
        EraSnapshot snapshot = snapshot(player);
        return snapshot.active(currentTick(player)) ? snapshot.stage() : null;
    }

    public static boolean isAllErasActive(Player player) {
        CompoundTag nbt = player.getPersistentData();
        // The flag alone is not enough: a set flag with a passed end tick reads as inactive here,
        // and tickServer relies on that difference to clear the expired mode.
        if (!nbt.m_128471_("TheMassesTravelsEraAllActive")) {
            return false;
        }

        // 结束刻为 0 表示无限期
        long endTick = nbt.m_128454_("TheMassesTravelsEraAllEndTick");
        return endTick == 0L || currentTick(player) < endTick;
    }

    public static boolean isEraEffectActive(Player player, EraType type) {
        // While all eras are active every type passes this check, so callers apply each era's
        // effect at once.
        return isAllErasActive(player) || currentEra(player) == type;
    }

    public static long remainingEraTicks(Player player) {
        if (isAllErasActive(player)) {
            long endTick = player.getPersistentData().m_128454_("TheMassesTravelsEraAllEndTick");
            // An indefinite all-eras mode reports Long.MAX_VALUE; a finished one is clamped to 0
            // rather than going negative.
            return endTick == 0L ? Long.MAX_VALUE : Math.max(0L, endTick - currentTick(player));
        }
        EraSnapshot snapshot = snapshot(player);
        long now = currentTick(player);
        return snapshot.active(now) ? Math.max(0L, snapshot.eraEndTick() - now) : 0L;
    }

    public static long remainingCooldownTicks(Player player) {
        EraSnapshot snapshot = snapshot(player);
        long now = currentTick(player);
        return snapshot.coolingDown(now) ? Math.max(0L, snapshot.cooldownEndTick() - now) : 0L;
    }

    public static int conceptionLoadBonus(Player player) {
        // Only WONDER raises the load: by 2 at PEAK and by 1 in the other stages.
        if (!isEraEffectActive(player, EraType.WONDER)) {
            return 0;
        }
        EraStage stage = currentStage(player);
        if (stage == null) {
            return 0;
        }
        return stage == EraStage.PEAK ? 2 : 1;
    }

    public static int conceptionAdjustedLoad(Player player, ThoughtType type, int baseLoad) {
        // Only CONCEPTION thoughts are adjusted; e.g. a base load of 3 during a WONDER PEAK
        // becomes 5.
        if (type != ThoughtType.CONCEPTION) {
            return baseLoad;
        }
        return baseLoad + conceptionLoadBonus(player);
    }

    // ===== 时代推进、触发与同步 =====

    public static void tickServer(ServerPlayer player) {
        long now = currentTick(player);
        // The raw flag is tested rather than isAllErasActive so an all-eras mode whose end tick
        // has passed is still seen here and cleared; returning afterwards skips single-era
        // handling and natural triggering for this tick.
        if (player.getPersistentData().m_128471_("TheMassesTravelsEraAllActive")) {
            if (isAllErasActive(player)) {
                applyRecurringEffects(player);
                applyAttributeModifiers(player);
            } else {
                clearAllEras(player);
            }
            return;
        }

        EraSnapshot snapshot = snapshot(player);
        if (snapshot.active(now)) {
            advanceStageIfNeeded(player, snapshot, now);
            applyRecurringEffects(player);
            // Health modifiers are removed and re-added every tick, so the current stage is always
            // the one reflected.
            applyAttributeModifiers(player);
        } else {
            // With no active era, an expired one is first cleared with a cooldown; that cooldown
            // makes tryNaturalTrigger return at once on the same tick.
            cleanupExpiredEra(player, snapshot, now);
            tryNaturalTrigger(player, now);
        }
    }

    public static void sync(ServerPlayer player) {
        EraSnapshot snapshot = snapshot(player);
        EraType activeType = currentEra(player);
        EraStage activeStage = currentStage(player);
        // Each mode keeps its end tick under a different key; the cooldown and exempt slots always
        // come from the single-era snapshot.
        long activeEndTick = isAllErasActive(player) ? player.getPersistentData().m_128454_("TheMassesTravelsEraAllEndTick") : snapshot.eraEndTick();
        ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EraSyncS2CPacket(
            activeType,
            activeStage,
            activeEndTick,
            snapshot.cooldownEndTick(),
            snapshot.crowdedExemptSlots(),
            isAllErasActive(player)
        ));
    }

    public static void enterAllEras(ServerPlayer player, EraStage stage, long durationTicks) {
        // A null stage or negative duration is ignored; a duration of 0 is allowed and makes the
        // mode indefinite below.
        if (stage == null || durationTicks < 0L) {
            return;
        }

        // Clearing without cooldown first drops any single era, its placeholders and any running
        // cooldown, so the all-eras mode starts from a blank state.
        clear(player, false);
        long now = currentTick(player);
        CompoundTag nbt = player.getPersistentData();
        nbt.m_128379_("TheMassesTravelsEraAllActive", true);
        nbt.m_128359_("TheMassesTravelsEraAllStage", stage.id());
        nbt.m_128356_("TheMassesTravelsEraAllEndTick", durationTicks == 0L ? 0L : now + durationTicks);
        // Resetting the check tick restarts the natural-trigger interval from now.
        nbt.m_128356_("TheMassesTravelsEraLastTriggerCheckTick", now);
        player.m_6756_(9);
        // Runs after the flag is stored, so isEraEffectActive already treats CROWDED as active and
        // the blocked rows are locked at once.
        refreshCrowdedInventory(player);
        applyRecurringEffects(player);
        applyAttributeModifiers(player);
        sync(player);
        showAllErasPopup(player, stage);
    }

    public static void markPlayerLogout(ServerPlayer player) {
        // resumePlayerTimers reads this tick on the next login to push the era timers forward by
        // the time spent offline.
        player.getPersistentData().m_128356_("TheMassesTravelsEraLogoutTick", currentTick(player));
    }

    public static void resumePlayerTimers(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        long logoutTick = nbt.m_128454_("TheMassesTravelsEraLogoutTick");
        long now = currentTick(player);
        // No recorded logout, or a level tick that has not moved past it, leaves every timer
        // untouched; the stale key is still removed.
        if (logoutTick <= 0L || now <= logoutTick) {
            nbt.m_128473_("TheMassesTravelsEraLogoutTick");
            return;
        }

        // 按离线时长顺延所有计时
        long offlineTicks = now - logoutTick;
        // e.g. logout at 1000 and login at 1600 gives 600, so an era ending at 5000 now ends at
        // 5600; shiftTick skips zero values, so an indefinite all-eras end tick of 0 stays
        // indefinite.
        shiftTick(nbt, "TheMassesTravelsEraStartTick", offlineTicks);
        shiftTick(nbt, "TheMassesTravelsEraStageStartTick", offlineTicks);
        shiftTick(nbt, "TheMassesTravelsEraEndTick", offlineTicks);
        shiftTick(nbt, "TheMassesTravelsEraCooldownEndTick", offlineTicks);
        shiftTick(nbt, "TheMassesTravelsEraLastTriggerCheckTick", offlineTicks);
        shiftTick(nbt, "TheMassesTravelsEraAllEndTick", offlineTicks);
        nbt.m_128473_("TheMassesTravelsEraLogoutTick");
    }

    public static void enter(ServerPlayer player, EraType type, EraStage stage) {
        long now = currentTick(player);
        CompoundTag nbt = player.getPersistentData();
        // Any all-eras mode and the previous era's modifiers, placeholders, exempt slots and
        // refine-truth count are wiped before the new era is written.
        clearAllErasData(nbt);
        clearActiveEraState(player);

        nbt.m_128359_("TheMassesTravelsEraType", type.id());
        nbt.m_128359_("TheMassesTravelsEraStage", stage.id());
        nbt.m_128356_("TheMassesTravelsEraStartTick", now);
        nbt.m_128356_("TheMassesTravelsEraStageStartTick", now);
        // The era ends when its initial stage does, since remainingDuration returns that stage's
        // duration; advanceStageIfNeeded ends it at the same tick.
        nbt.m_128356_("TheMassesTravelsEraEndTick", now + remainingDuration(type, stage));
        // Entering an era cancels any cooldown, including when called directly while cooling down.
        nbt.m_128356_("TheMassesTravelsEraCooldownEndTick", 0L);
        nbt.m_128356_("TheMassesTravelsEraLastTriggerCheckTick", now);
        // Exempt slots restart empty; lockCrowdedStage then re-exempts any occupied slot in the
        // blocked rows so existing items are not covered.
        nbt.m_128385_("TheMassesTravelsEraCrowdedExemptSlots", new int[0]);
        nbt.m_128405_("TheMassesTravelsEraPhilosophyRefinedUses", 0);

        if (type == EraType.BAKA) {
            player.m_6756_(BAKA_EXPERIENCE_POINTS);
        }

        // These steps need the era keys already written, since each reads the current era back
        // from the player's NBT.
        lockCrowdedStage(player, stage);
        applyAttributeModifiers(player);
        refreshCrowdedMenus(player);
        sync(player);
        showPopup(player, type, stage);
    }

    /**
     * startCooldown chooses between a cooldown sized by the player's current thought-load tier and
     * no cooldown at all; the last trigger check tick is kept.
     */
    public static void clear(ServerPlayer player, boolean startCooldown) {
        CompoundTag nbt = player.getPersistentData();
        long now = currentTick(player);
        clearAllErasData(nbt);
        removeAttributeModifiers(player);
        clearCrowdedPlaceholders(player);
        nbt.m_128473_("TheMassesTravelsEraType");
        nbt.m_128473_("TheMassesTravelsEraStage");
        nbt.m_128473_("TheMassesTravelsEraStartTick");
        nbt.m_128473_("TheMassesTravelsEraStageStartTick");
        nbt.m_128473_("TheMassesTravelsEraEndTick");
        nbt.m_128473_("TheMassesTravelsEraCrowdedExemptSlots");
        nbt.m_128473_("TheMassesTravelsEraPhilosophyRefinedUses");

        if (startCooldown) {
            // e.g. a tier 3 player cleared at tick 50000 cannot get a natural era again until tick
            // 62000.
            nbt.m_128356_("TheMassesTravelsEraCooldownEndTick", now + triggerTier(player).cooldownTicks());
        } else {
            nbt.m_128473_("TheMassesTravelsEraCooldownEndTick");
        }

        refreshCrowdedMenus(player);
        sync(player);
    }

    private static void clearAllEras(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        clearAllErasData(nbt);
        // Restarting the check tick means the first natural trigger after the mode expires waits a
        // full interval.
        nbt.m_128356_("TheMassesTravelsEraLastTriggerCheckTick", currentTick(player));
        removeAttributeModifiers(player);
        clearCrowdedPlaceholders(player);
        refreshCrowdedMenus(player);
        sync(player);
    }

    private static void clearAllErasData(CompoundTag nbt) {
        nbt.m_128473_("TheMassesTravelsEraAllActive");
        nbt.m_128473_("TheMassesTravelsEraAllStage");
        nbt.m_128473_("TheMassesTravelsEraAllEndTick");
    }

    // ===== 各时代效果查询与修正 =====

    public static boolean canUseRefineTruth(Player player) {
        // Outside PHILOSOPHY the action is unrestricted.
        if (!isEraEffectActive(player, EraType.PHILOSOPHY)) {
            return true;
        }
        EraStage stage = currentStage(player);
        if (stage == null) {
            return true;
        }

        int used = player.getPersistentData().m_128451_("TheMassesTravelsEraPhilosophyRefinedUses");
        // Uses are counted since the era was entered, so FORMATION allows two, EXPANSION one and
        // PEAK none at all.
        int limit = switch (stage) {
            case FORMATION -> 2;
            case EXPANSION -> 1;
            case PEAK -> 0;
        };
        return used < limit;
    }

    public static void onRefineTruthUsed(Player player) {
        // Uses are counted only during PHILOSOPHY, matching canUseRefineTruth; enter resets the
        // counter and clear removes it.
        if (!isEraEffectActive(player, EraType.PHILOSOPHY)) {
            return;
        }
        player.getPersistentData().m_128405_("TheMassesTravelsEraPhilosophyRefinedUses",
            player.getPersistentData().m_128451_("TheMassesTravelsEraPhilosophyRefinedUses") + 1);
    }

    public static boolean isBlockedCrowdedSlot(Player player, int slot) {
        // Only slots 9 to 35 can be blocked; lower indices and anything past 35 stay free.
        if (!isEraEffectActive(player, EraType.CROWDED) || !isCrowdedSlot(slot)) {
            return false;
        }
        EraStage stage = currentStage(player);
        if (stage == null) {
            return false;
        }
        // e.g. slot 20 is row (20-9)/9 = 1, blocked in EXPANSION (2 rows) and PEAK (3 rows) but
        // not in FORMATION (1 row), and never if it is exempt.
        int row = crowdedRow(slot);
        return row >= 0 && row < blockedCrowdedRows(stage) && !isExemptCrowdedSlot(player, slot);
    }

    public static boolean canAcceptIntoUsableInventory(Player player, net.minecraft.world.item.ItemStack stack) {
        // An empty stack is always accepted.
        if (stack.m_41619_()) {
            return true;
        }

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (isBlockedCrowdedSlot(player, slot)) {
                continue;
            }

            net.minecraft.world.item.ItemStack existing = player.m_150109_().m_8020_(slot);
            if (isCrowdedPlaceholderStack(existing)) {
                continue;
            }
            // Only empty slots below the size of the inventory's first item list count as free;
            // beyond it a slot helps only if it already holds a matching stack with room.
            if (existing.m_41619_() && slot < player.m_150109_().f_35974_.size()) {
                return true;
            }
            // A matching stack counts while its count is below its maximum; the method answers
            // whether some room exists, not whether the whole stack fits.
            if (net.minecraft.world.item.ItemStack.m_150942_(existing, stack)
                && existing.m_41613_() < existing.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCrowdedPlaceholderStack(ItemStack stack) {
        // Empty stacks are never placeholders.
        return !stack.m_41619_() && stack.m_150930_(ModItems.CROWDED_PLACEHOLDER.get());
    }

    public static void copyOnClone(Player original, Player copy) {
        // All persistent data is merged into the new player, era timers and exempt slots included,
        // so the era carries over.
        copy.getPersistentData().m_128391_(original.getPersistentData());
    }

    public static void refreshCrowdedInventory(Player player) {
        EraStage stage = currentStage(player);
        // Outside CROWDED every placeholder is removed so all slots are usable again.
        if (!isEraEffectActive(player, EraType.CROWDED) || stage == null) {
            clearCrowdedPlaceholders(player);
            refreshCrowdedMenus(player);
            return;
        }

        // Re-locking keeps earlier exemptions and fills newly blocked empty slots, e.g. after the
        // stage changes.
        lockCrowdedStage(player, stage);
        refreshCrowdedMenus(player);
    }

    public static double modifyDamageDealt(Player attacker, double amount) {
        if (!isEraEffectActive(attacker, EraType.WONDER)) {
            return amount;
        }

        EraStage stage = currentStage(attacker);
        if (stage == null) {
            return amount;
        }

        // WONDER weakens outgoing damage, e.g. 10 damage at PEAK becomes 6.7.
        double multiplier = switch (stage) {
            case FORMATION -> 0.83D;
            case EXPANSION -> 0.76D;
            case PEAK -> 0.67D;
        };
        return amount * multiplier;
    }

    public static double modifyIncomingDamage(Player target, LivingEntity attacker, double amount) {
        // The boost applies only during DEMON_KING and only when the attacker has that MobType or
        // is counted as Sarkaz by DarkAbundanceModifierService.
        if (!isEraEffectActive(target, EraType.DEMON_KING) ||
            (attacker.m_6336_() != MobType.f_21641_ && !DarkAbundanceModifierService.isSarkaz(attacker))) {
            return amount;
        }

        EraStage stage = currentStage(target);
        if (stage == null) {
            return amount;
        }

        // e.g. 10 incoming damage in EXPANSION becomes 13.5.
        double multiplier = switch (stage) {
            case FORMATION -> 1.20D;
            case EXPANSION -> 1.35D;
            case PEAK -> 1.50D;
        };
        return amount * multiplier;
    }

    // ===== 内部时代生命周期实现 =====

    private static void tryNaturalTrigger(ServerPlayer player, long now) {
        // The game rule switches off natural triggers only; eras entered by other callers still
        // run.
        if (!player.m_9236_().m_46469_().m_46207_(ModGameRules.ERA_ENABLED)) {
            return;
        }

        CompoundTag nbt = player.getPersistentData();
        // Natural triggers wait out any cooldown and do not run at tick 0 or earlier.
        if (remainingCooldownTicks(player) > 0L || now <= 0L) {
            return;
        }

        long lastCheck = nbt.m_128454_("TheMassesTravelsEraLastTriggerCheckTick");
        EraTriggerTier tier = triggerTier(player);
        // A player without a recorded check gets one set to now, so the first roll happens one
        // full interval later instead of at once.
        if (lastCheck <= 0L) {
            nbt.m_128356_("TheMassesTravelsEraLastTriggerCheckTick", now);
            return;
        }
        if (now - lastCheck < tier.intervalTicks()) {
            return;
        }

        // The check tick is updated before the player-state and chance tests, so a skipped or
        // failed check still waits a full interval for the next one.
        nbt.m_128356_("TheMassesTravelsEraLastTriggerCheckTick", now);
        if (!player.m_6084_() || player.m_5833_()) {
            return;
        }
        // A roll below the tier chance triggers, e.g. 0.3 triggers on tier 3 (0.35) but not on
        // tier 2 (0.25).
        if (player.m_217043_().m_188500_() >= tier.chance()) {
            return;
        }

        EraType type = rollNaturalType(player);
        // The stage comes from WorldDifficultyService using a second, independent roll.
        EraStage stage = WorldDifficultyService.rollStage(
            player.f_8924_,
            player.m_217043_().m_188500_()
        );
        enter(player, type, stage);
    }

    private static EraTriggerTier triggerTier(Player player) {
        ThoughtLoadSnapshot snapshot = ThoughtLoadService.snapshot(player);
        int blockage = snapshot.blockageLoad();
        int current = snapshot.currentLoad();

        // A zero or negative blockage load gives tier 1.
        if (blockage <= 0) {
            return new EraTriggerTier(TIER1_INTERVAL_TICKS, TIER1_COOLDOWN_TICKS, TIER1_TRIGGER_CHANCE);
        }
        // Multiplying by 3 in long compares against thirds without fractions or int overflow; e.g.
        // with blockage 9, current 2 (6 < 9) stays tier 1, current 4 (12 < 18) is tier 2 and
        // current 6 (18) is tier 3.
        if (3L * current < blockage) {
            return new EraTriggerTier(TIER1_INTERVAL_TICKS, TIER1_COOLDOWN_TICKS, TIER1_TRIGGER_CHANCE);
        }
        if (3L * current < 2L * blockage) {
            return new EraTriggerTier(TIER2_INTERVAL_TICKS, TIER2_COOLDOWN_TICKS, TIER2_TRIGGER_CHANCE);
        }
        return new EraTriggerTier(TIER3_INTERVAL_TICKS, TIER3_COOLDOWN_TICKS, TIER3_TRIGGER_CHANCE);
    }

    /**
     * Bundles a tier's check interval, post-era cooldown and per-check chance.
     */
    private record EraTriggerTier(long intervalTicks, long cooldownTicks, double chance) {
    }

    private static void advanceStageIfNeeded(ServerPlayer player, EraSnapshot snapshot, long now) {
        // A stored era missing its type or stage is dropped without cooldown.
        if (snapshot.stage() == null || snapshot.type() == null) {
            clear(player, false);
            return;
        }

        long stageDuration = stageDuration(snapshot.type(), snapshot.stage());
        // When the stage's time is up the era ends with a cooldown; no other stage is entered
        // here.
        if (now < snapshot.stageStartTick() + stageDuration) {
            return;
        }

        clear(player, true);
    }

    private static void cleanupExpiredEra(ServerPlayer player, EraSnapshot snapshot, long now) {
        // Only an era whose type is still stored and whose end tick has passed is cleared and
        // starts the cooldown.
        if (snapshot.type() != null && now >= snapshot.eraEndTick()) {
            clear(player, true);
            return;
        }
        // With nothing to clear, stray health modifiers are still removed on every idle tick.
        removeAttributeModifiers(player);
    }

    private static void clearActiveEraState(ServerPlayer player) {
        // Unlike clear, this leaves the cooldown, timers and all-eras keys alone; enter writes
        // those itself.
        removeAttributeModifiers(player);
        clearCrowdedPlaceholders(player);
        player.getPersistentData().m_128473_("TheMassesTravelsEraCrowdedExemptSlots");
        player.getPersistentData().m_128473_("TheMassesTravelsEraPhilosophyRefinedUses");
        refreshCrowdedMenus(player);
    }

    private static void applyRecurringEffects(ServerPlayer player) {
        if (!isEraEffectActive(player, EraType.DISASTER)) {
            return;
        }

        EraStage stage = currentStage(player);
        if (stage == null) {
            return;
        }

        int weaknessAmplifier = switch (stage) {
            case FORMATION -> 0;
            case EXPANSION -> 1;
            case PEAK -> 2;
        };
        // Short 60-tick effects renewed every tick last only while DISASTER is active and lapse
        // within 3 seconds after; the first effect's amplifier steps from 0 to 2 by stage.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, weaknessAmplifier, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 0, false, false, false));
    }

    private static void applyAttributeModifiers(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        // Removing first keeps each UUID from being added twice and drops modifiers of an era that
        // has ended.
        removeAttributeModifiers(player);
        EraStage stage = currentStage(player);
        if (stage == null) {
            return;
        }

        // In all-eras mode both modifiers apply and, as MULTIPLY_TOTAL, compound, e.g. 20 max
        // health at PEAK becomes 20 × 0.5 × 1.5 = 15.
        if (isEraEffectActive(player, EraType.SUFFERING)) {
            double amount = switch (stage) {
                case FORMATION -> -0.125D;
                case EXPANSION -> -0.25D;
                case PEAK -> -0.5D;
            };
            maxHealth.m_22118_(new AttributeModifier(
                SUFFERING_HEALTH_MODIFIER,
                "Era suffering health modifier",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        if (isEraEffectActive(player, EraType.PROSPERITY)) {
            double amount = switch (stage) {
                case FORMATION -> 0.20D;
                case EXPANSION -> 0.30D;
                case PEAK -> 0.50D;
            };
            maxHealth.m_22118_(new AttributeModifier(
                PROSPERITY_HEALTH_MODIFIER,
                "Era prosperity health modifier",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        // Current health above the new maximum is lowered to it.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    private static void removeAttributeModifiers(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }
        maxHealth.m_22120_(SUFFERING_HEALTH_MODIFIER);
        maxHealth.m_22120_(PROSPERITY_HEALTH_MODIFIER);
    }

    private static void showPopup(ServerPlayer player, EraType type, EraStage stage) {
        // The false flag marks a single-era popup; showAllErasPopup sends true with PARADOX.
        ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EraPopupS2CPacket(type, stage, false));
    }

    private static void showAllErasPopup(ServerPlayer player, EraStage stage) {
        ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EraPopupS2CPacket(EraType.PARADOX, stage, true));
    }

    private static void refreshCrowdedMenus(Player player) {
        // Both the player's own menu and any other open menu are refreshed and broadcast, so
        // placeholder changes show on whatever screen is open.
        CrowdedMenuSlotService.refreshMenu(player.f_36095_, player);
        if (player.f_36096_ != player.f_36095_) {
            CrowdedMenuSlotService.refreshMenu(player.f_36096_, player);
        }
        player.f_36095_.m_38946_();
        if (player.f_36096_ != player.f_36095_) {
            player.f_36096_.m_38946_();
        }
    }

    private static long remainingDuration(EraType type, EraStage initialStage) {
        return stageDuration(type, initialStage);
    }

    private static int stageDuration(EraType type, EraStage stage) {
        // BAKA ignores its stage and always lasts 180 ticks.
        return type == EraType.BAKA ? BAKA_DURATION_TICKS : stage.durationTicks();
    }

    private static long currentTick(Player player) {
        // Timers use the level's tick, so they keep counting while the player is offline unless
        // resumePlayerTimers shifts them.
        return player.m_9236_().m_46467_();
    }

    private static void shiftTick(CompoundTag nbt, String key, long offset) {
        long tick = nbt.m_128454_(key);
        // Zero means unset or, for the all-eras end tick, indefinite, so it is not shifted.
        if (tick > 0L) {
            nbt.m_128356_(key, tick + offset);
        }
    }

    private static int blockedCrowdedRows(EraStage stage) {
        // Rows are counted from row 0, slots 9 to 17, downward.
        return switch (stage) {
            case FORMATION -> 1;
            case EXPANSION -> 2;
            case PEAK -> 3;
        };
    }

    private static EraType rollNaturalType(ServerPlayer player) {
        int totalWeight = 0;
        for (EraType type : RANDOM_TYPES) {
            totalWeight += type.naturalWeight();
        }

        // Weighted pick: e.g. weights 3, 1 and 2 give a total of 6; a roll of 4 becomes 1, then 0,
        // then -2, choosing the third type.
        int roll = player.m_217043_().m_188503_(totalWeight);
        for (EraType type : RANDOM_TYPES) {
            roll -= type.naturalWeight();
            if (roll < 0) {
                return type;
            }
        }
        // Reached only if no type brings the roll below zero.
        return EraType.DISASTER;
    }

    private static void lockCrowdedStage(Player player, EraStage stage) {
        if (!isEraEffectActive(player, EraType.CROWDED)) {
            return;
        }

        // Earlier exemptions are kept; the LinkedHashSet drops duplicates while keeping their
        // order.
        Set<Integer> exempt = new LinkedHashSet<>();
        for (int slot : snapshot(player).crowdedExemptSlots()) {
            exempt.add(slot);
        }

        for (int slot = 9; slot <= 35; slot++) {
            int row = crowdedRow(slot);
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(slot);
            // Occupied slots in blocked rows become exempt so real items there are never buried
            // under placeholders.
            if (row >= 0 && row < blockedCrowdedRows(stage) && !stack.m_41619_() && !isCrowdedPlaceholderStack(stack)) {
                exempt.add(slot);
            }
        }

        player.getPersistentData().m_128385_("TheMassesTravelsEraCrowdedExemptSlots",
            exempt.stream().mapToInt(Integer::intValue).toArray());
        applyCrowdedPlaceholders(player);
    }

    private static boolean isExemptCrowdedSlot(Player player, int slot) {
        // Reads the exempt list from NBT on each call.
        return Arrays.stream(snapshot(player).crowdedExemptSlots()).anyMatch(value -> value == slot);
    }

    private static boolean isCrowdedSlot(int slot) {
        return slot >= 9 && slot <= 35;
    }

    private static int crowdedRow(int slot) {
        // Maps slots 9 to 35 to rows 0 to 2, and any other slot to -1.
        return isCrowdedSlot(slot) ? (slot - 9) / 9 : -1;
    }

    private static void mergeIntoUsableInventory(Player player, net.minecraft.world.item.ItemStack stack) {
        // First tops up matching stacks in usable slots, then puts the rest into the first free
        // usable slot of the first item list; whatever does not fit stays in the passed stack.
        if (stack.m_41619_()) {
            return;
        }

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (isBlockedCrowdedSlot(player, slot)) {
                continue;
            }
            net.minecraft.world.item.ItemStack existing = player.m_150109_().m_8020_(slot);
            if (existing.m_41619_() || isCrowdedPlaceholderStack(existing) || !net.minecraft.world.item.ItemStack.m_150942_(existing, stack)) {
                continue;
            }

            // e.g. 10 items onto a stack of 60 with a maximum of 64 moves 4 and leaves 6 to place.
            int transferable = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
            if (transferable <= 0) {
                continue;
            }

            existing.m_41769_(transferable);
            stack.m_41774_(transferable);
            if (stack.m_41619_()) {
                return;
            }
        }

        for (int slot = 0; slot < player.m_150109_().f_35974_.size(); slot++) {
            net.minecraft.world.item.ItemStack existing = player.m_150109_().m_8020_(slot);
            if (!isBlockedCrowdedSlot(player, slot) && !isCrowdedPlaceholderStack(existing) && existing.m_41619_()) {
                // A copy is stored and the source zeroed, so the caller sees the stack as fully
                // placed.
                player.m_150109_().m_6836_(slot, stack.m_41777_());
                stack.m_41764_(0);
                return;
            }
        }
    }

    private static void applyCrowdedPlaceholders(Player player) {
        for (int slot = 9; slot <= 35; slot++) {
            // Only blocked, empty slots get a placeholder; items already there stay in place.
            if (!isBlockedCrowdedSlot(player, slot)) {
                continue;
            }

            net.minecraft.world.item.ItemStack existing = player.m_150109_().m_8020_(slot);
            if (!existing.m_41619_()) {
                continue;
            }

            player.m_150109_().m_6836_(slot, new net.minecraft.world.item.ItemStack(ModItems.CROWDED_PLACEHOLDER.get()));
        }
    }

    private static void clearCrowdedPlaceholders(Player player) {
        // Scans every slot, not only 9 to 35, so a placeholder moved elsewhere is removed too.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (isCrowdedPlaceholderStack(player.m_150109_().m_8020_(slot))) {
                player.m_150109_().m_6836_(slot, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
    }
}
