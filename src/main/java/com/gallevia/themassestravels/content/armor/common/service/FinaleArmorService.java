/*
 * Implements the protection, attack bonuses and flight that come from wearing FinaleArmorItem
 * pieces, counted across the four armor slots. Damage handling is split into cancelsDamage,
 * modifyIncomingDamage, limitAccumulatedDamage with recordAccumulatedDamage, and tryPreventDeath
 * for hits that would reach m_21223_. Two static maps keyed by the entity's m_20148_ UUID hold the
 * shared state: DAMAGE_TRACKERS for per-attacker hit streaks and a rolling damage budget, and
 * STATES for flight and invulnerability windows. tick and tickPlayer run per tick to detect
 * half-threshold crossings and manage flight, and snapshotArmorDamage produces the map that
 * limitArmorDamage or restoreArmorDamage consume to bound durability loss.
 */
package com.gallevia.themassestravels.content.armor.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FinaleArmorService {
    /**
     * Fraction of m_21233_ that a single hit may deal to a full-set wearer after all reductions;
     * with m_21233_ 40 one hit is capped at 5.0.
     */
    private static final double DAMAGE_CAP_FRACTION = 0.125D;
    /**
     * A streak survives only while hits from the same attacker arrive less than 20 ticks apart,
     * measured from that attacker's last hit, not the first.
     */
    private static final int HIGH_FREQUENCY_WINDOW_TICKS = 20;
    /**
     * Hits 1 and 2 of a streak pass unchanged, hits 3 to 5 are multiplied by 0.35, and hit 6
     * onward by 0.15.
     */
    private static final int HIGH_FREQUENCY_NORMAL_HIT_COUNT = 2;
    private static final int HIGH_FREQUENCY_HEAVY_REDUCTION_HIT_COUNT = 6;
    private static final double HIGH_FREQUENCY_REDUCED_DAMAGE_MULTIPLIER = 0.35D;
    private static final double HIGH_FREQUENCY_HEAVY_REDUCTION_DAMAGE_MULTIPLIER = 0.15D;
    /**
     * Damage recorded within the last 40 ticks counts against a budget of 35% of m_21233_; with
     * m_21233_ 40 that budget is 14.0.
     */
    private static final int ACCUMULATED_DAMAGE_WINDOW_TICKS = 40;
    private static final double ACCUMULATED_DAMAGE_CAP_FRACTION = 0.35D;
    private static final double LOW_HEALTH_THRESHOLD_FRACTION = 0.50D;
    private static final double LOW_HEALTH_DAMAGE_MULTIPLIER = 0.50D;
    private static final double FINALE_DARK_DAMAGE_MULTIPLIER = 10.0D;
    private static final double BONUS_MAGIC_DAMAGE_FRACTION = 0.10D;
    private static final int MARK_DURATION_TICKS = 120;
    private static final int MARKS_TO_EXPLODE = 3;
    private static final double KILL_REPAIR_FRACTION = 0.02D;
    /**
     * Limited flight budget in ticks. Draining costs 1 per flying tick and recharging adds 20 on
     * every 20th tick, so an empty budget refills in 600 ticks.
     */
    private static final int FLIGHT_MAX_TICKS = 600;
    private static final int FLIGHT_RECHARGE_INTERVAL = 20;
    private static final int HALF_HEALTH_INVULNERABILITY_TICKS = 200;
    private static final int REVIVAL_INVULNERABILITY_TICKS = 600;
    /**
     * 12000 ticks, kept as an end tick in the entity's persistent data rather than in FinaleState,
     * so clearEntityState does not reset it.
     */
    private static final int REVIVAL_COOLDOWN_TICKS = 20 * 60 * 10;
    private static final double REVIVAL_BLAST_RADIUS = 8.0D;
    private static final int REVIVAL_BLAST_TARGETS = 7;

    private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    );

    /**
     * Entries are created lazily by computeIfAbsent and removed only by clearDamageTracking, which
     * also runs whenever a wearer is found without a full set.
     */
    private static final Map<UUID, DamageTracker> DAMAGE_TRACKERS = new HashMap<>();
    /**
     * Entries are created by state() on first use and removed only by clearEntityState.
     */
    private static final Map<UUID, FinaleState> STATES = new HashMap<>();

    private FinaleArmorService() {
    }

    /**
     * Gives 0 to 4, and a null entity counts as 0, so the has* helpers below return false for null
     * rather than failing.
     */
    public static int countFinaleArmorPieces(final LivingEntity entity) {
        if (entity == null) {
            return 0;
        }

        int pieces = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (isFinaleArmor(entity.m_6844_(slot))) {
                pieces++;
            }
        }

        return pieces;
    }

    public static boolean hasAtLeastPieces(final LivingEntity entity, final int pieces) {
        return countFinaleArmorPieces(entity) >= pieces;
    }

    public static boolean hasFullSet(final LivingEntity entity) {
        return hasAtLeastPieces(entity, 4);
    }

    /**
     * True for exactly 2 or 3 pieces; a full set gets the unbudgeted branch in tickPlayer instead,
     * so it is excluded here.
     */
    public static boolean hasLimitedFlightSet(final LivingEntity entity) {
        final int pieces = countFinaleArmorPieces(entity);
        return pieces == 2 || pieces == 3;
    }

    /**
     * The bypass check comes first, so not even FINALE_CRITICAL blocks f_286979_ sources. The
     * effect then blocks everything else, true damage included, whatever the piece count. Only
     * full-set wearers get the remaining cases: an active FinaleState window, or the listed damage
     * tag and types.
     */
    public static boolean cancelsDamage(final LivingEntity entity, final DamageSource source) {
        if (bypassesFinaleProtection(source)) {
            return false;
        }
        if (entity.m_21023_(ModMobEffects.FINALE_CRITICAL.get())) {
            return true;
        }
        if (EnchantmentCombatService.isTrueDamage(source) || !hasFullSet(entity)) {
            return false;
        }

        return isStateInvulnerable(entity)
                || source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_276093_(DamageTypes.f_268546_)
                || source.m_276093_(DamageTypes.f_268671_);
    }

    /**
     * Reductions run in a fixed order: resistances, per-piece reduction, then for a full set the
     * low-health halving, the streak multiplier and the per-hit cap. True damage skips every
     * reduction, but FINALE_CRITICAL still zeroes it because that check comes before the
     * true-damage check.
     */
    public static float modifyIncomingDamage(final LivingEntity entity, final DamageSource source, final float originalAmount) {
        if (bypassesFinaleProtection(source)) {
            return originalAmount;
        }
        if (entity.m_21023_(ModMobEffects.FINALE_CRITICAL.get())) {
            return 0.0F;
        }
        if (EnchantmentCombatService.isTrueDamage(source)) {
            return originalAmount;
        }
        if (isInvulnerable(entity)) {
            return 0.0F;
        }

        double amount = originalAmount;
        // Magic and dark reductions multiply, so a source matching both checks is reduced by both
        // fractions from EnchantmentCombatService.toleranceReductionFraction.
        if (CombustionService.isMagicDamageSource(source)) {
            amount *= 1.0D - EnchantmentCombatService.toleranceReductionFraction(getMagicResistance(entity, source));
        }
        if (DarkService.isDarkDamageSource(source)) {
            amount *= 1.0D - EnchantmentCombatService.toleranceReductionFraction(getDarkResistance(entity));
        }

        // Each Finale piece removes 12.5% of the incoming damage.
        final int pieces = countFinaleArmorPieces(entity);
        if (pieces > 0) {
            // Clamped at 0 so that a per-piece constant adding up past 100% cannot make the amount
            // negative.
            amount *= Math.max(0.0D, 1.0D - pieces * FinaleArmorItem.DAMAGE_REDUCTION_PER_PIECE);
        }

        if (hasFullSet(entity)) {
            // Uses m_21223_ before this hit lands, so the halving applies only once the wearer is
            // already below half of m_21233_.
            if (isBelowLowHealthThreshold(entity)) {
                amount *= LOW_HEALTH_DAMAGE_MULTIPLIER;
            }
            // The streak multiplier works on the uncapped amount: with m_21233_ 40, a 30-point
            // third hit becomes 10.5 and is then capped to 5.0.
            amount = applyHighFrequencyMitigation(entity, source, amount);
            amount = Math.min(amount, entity.m_21233_() * DAMAGE_CAP_FRACTION);
            // This runs last, on the damage left after every reduction above and the cap. A hit
            // that would carry health across half starts the invulnerability window before it
            // lands, but that hit itself is still applied.
            markHalfHealthCrossing(entity, amount);
        } else {
            // Losing the full set drops all streak and budget history, so re-equipping starts
            // fresh.
            clearDamageTracking(entity);
        }

        return (float) Math.max(0.0D, amount);
    }

    /**
     * Only reads the tracker, so the budget fills only through recordAccumulatedDamage; an amount
     * that is never recorded leaves the remaining budget unchanged.
     */
    public static float limitAccumulatedDamage(final LivingEntity entity, final DamageSource source, final float amount) {
        if (EnchantmentCombatService.isTrueDamage(source) || bypassesFinaleProtection(source)) {
            return amount;
        }
        if (!hasFullSet(entity)) {
            clearDamageTracking(entity);
            return amount;
        }

        DamageTracker tracker = DAMAGE_TRACKERS.computeIfAbsent(entity.m_20148_(), ignored -> new DamageTracker());
        return tracker.limit(entity.m_9236_().m_46467_(), entity.m_21233_(), amount);
    }

    /**
     * Zero or negative amounts and non-full-set wearers are ignored, so blocked hits never consume
     * budget.
     */
    public static void recordAccumulatedDamage(final LivingEntity entity, final float amount) {
        if (!hasFullSet(entity) || amount <= 0.0F) {
            return;
        }

        DamageTracker tracker = DAMAGE_TRACKERS.computeIfAbsent(entity.m_20148_(), ignored -> new DamageTracker());
        tracker.record(entity.m_9236_().m_46467_(), amount);
    }

    /**
     * Fires only when finalDamage reaches or exceeds m_21223_ while m_21223_ is still positive, no
     * invulnerability is active, and the stored cooldown end tick has passed. It returns true
     * after applying all revival side effects, and false with no changes otherwise.
     */
    public static boolean tryPreventDeath(
            final LivingEntity entity,
            final DamageSource source,
            final float finalDamage
    ) {
        if (EnchantmentCombatService.isTrueDamage(source)
                || bypassesFinaleProtection(source)
                || !hasFullSet(entity)
                || isInvulnerable(entity)
                || revivalOnCooldown(entity)) {
            return false;
        }
        if (finalDamage < entity.m_21223_() || entity.m_21223_() <= 0.0F) {
            return false;
        }

        // Lethal hit: start the revival cooldown, grant invulnerability and blast nearby mobs.
        final FinaleState state = state(entity);
        final long gameTime = entity.m_9236_().m_46467_();
        // Stored as an absolute end tick: at game time 1000 the tag becomes 13000, and
        // revivalOnCooldown stays true until game time reaches 13000.
        entity.getPersistentData().m_128356_("TheMassesTravelsFinaleRevivalCooldownEndTick", gameTime + REVIVAL_COOLDOWN_TICKS);
        // The FinaleState window and the FINALE_CRITICAL effect both last 600 ticks; the state
        // window keeps isInvulnerable true even if the effect ends early.
        state.revivalInvulnerableUntil = gameTime + REVIVAL_INVULNERABILITY_TICKS;
        applyCriticalInvulnerability(entity, REVIVAL_INVULNERABILITY_TICKS);
        entity.m_20095_();
        entity.f_19802_ = 20;
        applyRevivalBlast(entity);
        return true;
    }

    /**
     * Either the effect or an unexpired FinaleState window counts; unlike the state check inside
     * cancelsDamage, this does not require a full set.
     */
    public static boolean isInvulnerable(final LivingEntity entity) {
        return entity.m_21023_(ModMobEffects.FINALE_CRITICAL.get()) || isStateInvulnerable(entity);
    }

    /**
     * Uses get instead of state(), so queries never add STATES entries and an untracked entity is
     * never state-invulnerable.
     */
    private static boolean isStateInvulnerable(final LivingEntity entity) {
        FinaleState state = STATES.get(entity.m_20148_());
        return state != null && state.invulnerableUntil(entity.m_9236_().m_46467_());
    }

    /**
     * Returns early when the level's f_46443_ flag is set. lastHealth is only refreshed on
     * full-set ticks, so a drop below half that happens while the set is incomplete is detected on
     * the first full-set tick afterwards.
     */
    public static void tick(final LivingEntity entity) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        if (hasFullSet(entity)) {
            detectHalfHealthCrossing(entity);
        }
    }

    /**
     * Branches on piece count. In creative mode f_35936_ is forced on and only synced. With 0 or 1
     * piece, the saved flags are restored. With a full set, f_35936_ is forced on without a
     * budget. With 2 or 3 pieces, the drain and recharge budget runs. Each branch ends with
     * FinaleFlightSyncService.sync carrying the budget and mode flags.
     */
    public static void tickPlayer(final ServerPlayer player) {
        final FinaleState state = state(player);
        final int pieces = countFinaleArmorPieces(player);
        final boolean limitedFrame = pieces == 2 || pieces == 3;
        final boolean completeFinale = pieces == 4;

        if (player.m_150110_().f_35937_) {
            // Leaving creative later drops flightManaged. The next managed tick then re-saves
            // previousMayfly and previousFlying from the post-creative values, instead of
            // restoring values saved before creative.
            state.wasInCreativeMode = true;
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
            FinaleFlightSyncService.sync(
                    player,
                    completeFinale ? 0 : state.flightTicks,
                    completeFinale,
                    limitedFrame
            );
            return;
        }

        if (state.wasInCreativeMode) {
            state.wasInCreativeMode = false;
            state.flightManaged = false;
        }

        if (!limitedFrame && !completeFinale) {
            restoreFlightAbilities(player, state);
            FinaleFlightSyncService.sync(player, 0, false, false);
            return;
        }

        // Captures the player's own flags once, when management begins, so restoreFlightAbilities
        // can put them back; an exhausted budget is refilled to 600 at that moment.
        if (!state.flightManaged) {
            state.previousMayfly = player.m_150110_().f_35936_;
            state.previousFlying = player.m_150110_().f_35935_;
            state.flightManaged = true;
            if (state.flightTicks <= 0) {
                state.flightTicks = FLIGHT_MAX_TICKS;
            }
        }

        // Returns before the budget code, so flightTicks keeps its value and dropping to 2 or 3
        // pieces resumes the earlier budget.
        if (completeFinale) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
            FinaleFlightSyncService.sync(player, 0, true, false);
            return;
        }

        if (state.flightTicks > 0) {
            player.m_150110_().f_35936_ = true;
        }

        // Limited flight drains while flying and recharges otherwise.
        if (state.previousMayfly || !player.m_150110_().f_35935_) {
            if (state.flightTicks < FLIGHT_MAX_TICKS && player.f_19797_ % FLIGHT_RECHARGE_INTERVAL == 0) {
                state.flightTicks = Math.min(FLIGHT_MAX_TICKS, state.flightTicks + FLIGHT_RECHARGE_INTERVAL);
                player.m_150110_().f_35936_ = true;
            }
        } else {
            // Reaching 0 clears both flags; once a recharge step lifts flightTicks above 0,
            // f_35936_ is set again.
            state.flightTicks = Math.max(0, state.flightTicks - 1);
            if (state.flightTicks == 0) {
                player.m_150110_().f_35935_ = false;
                player.m_150110_().f_35936_ = false;
            }
        }

        player.m_6885_();
        FinaleFlightSyncService.sync(player, state.flightTicks, false, true);
    }

    /**
     * With a full set, the three listed Thought items cost 0 and any CONCEPTION thought costs one
     * less, floored at 0, so a load of 1 becomes 0; without a full set, load() is returned
     * unchanged.
     */
    public static int modifyThoughtLoad(final Player player, final ItemStack stack, final AbstractThoughtItem thought) {
        if (!hasFullSet(player)) {
            return thought.load();
        }

        if (stack.m_150930_(ModItems.THOUGHT_DESPAIR.get())
                || stack.m_150930_(ModItems.THOUGHT_SALVATION.get())
                || stack.m_150930_(ModItems.THOUGHT_CEASE.get())) {
            return 0;
        }

        if (thought.thoughtType() == ThoughtType.CONCEPTION) {
            return Math.max(0, thought.load() - 1);
        }

        return thought.load();
    }

    public static boolean suppressesThoughtPenalty(final Player player) {
        return hasFullSet(player);
    }

    /**
     * A full-set attacker adds dark damage at ten times finalDamage, Finale magic damage at one
     * tenth, and a mark. Hits whose source is already a Finale combat type are skipped, so the
     * extra magic hit and the mark burst set off no further effects here.
     */
    public static void applyAttackEffects(
            final LivingEntity attacker,
            final LivingEntity target,
            final DamageSource source,
            final float finalDamage
    ) {
        if (!hasFullSet(attacker)
                || isFinaleCombatDamageSource(source)
                || finalDamage <= 0.0F
                || !target.m_6084_()) {
            return;
        }

        DarkService.applyDarkDamage(target, finalDamage * FINALE_DARK_DAMAGE_MULTIPLIER, attacker);
        target.m_6469_(finaleMagicDamageSource(attacker), finalDamage * 0.1F);
        applyFinaleMark(attacker, target);
    }

    /**
     * Each slot is repaired by 2% of m_41776_, rounded via Mth.m_14167_ and at least 1, with
     * damage floored at 0; for m_41776_ 500 that is 10. All four slots hold Finale pieces here
     * because a full set is required.
     */
    public static void repairArmorAfterKill(final LivingEntity entity) {
        if (!hasFullSet(entity)) {
            return;
        }

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            final ItemStack stack = entity.m_6844_(slot);
            final int repairAmount = Math.max(1, Mth.m_14167_(stack.m_41776_() * 0.02F));
            stack.m_41721_(Math.max(0, stack.m_41773_() - repairAmount));
        }
    }

    /**
     * Only Finale and Wuzhou stacks are recorded, from m_41777_. Other slots are absent from the
     * map, so limitArmorDamage and restoreArmorDamage leave them alone.
     */
    public static Map<EquipmentSlot, ItemStack> snapshotArmorDamage(final LivingEntity entity) {
        final Map<EquipmentSlot, ItemStack> snapshot = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            final ItemStack stack = entity.m_6844_(slot);
            if (isFinaleArmor(stack) || isWuzhouArmor(stack)) {
                snapshot.put(slot, stack.m_41777_());
            }
        }
        return snapshot;
    }

    // Finale pieces lose at most 1 durability per hit, Wuzhou pieces at most 3, and neither can break.
    public static void limitArmorDamage(
            final LivingEntity entity,
            final Map<EquipmentSlot, ItemStack> snapshot
    ) {
        // For a Finale piece with m_41776_ 100 and prior damage 40, maxDamage is min(99, 41) = 41;
        // with prior damage 99 it stays 99, one below m_41776_.
        for (Map.Entry<EquipmentSlot, ItemStack> entry : snapshot.entrySet()) {
            final ItemStack current = entity.m_6844_(entry.getKey());
            final ItemStack before = entry.getValue();
            final int maxLoss = isFinaleArmor(before) ? 1 : 3;
            final int maxDamage = Math.min(before.m_41776_() - 1, before.m_41773_() + maxLoss);

            // An emptied slot is refilled from the snapshot at maxDamage, so a piece that vanished
            // during the hit returns with only the allowed loss.
            if (current.m_41619_()) {
                ItemStack restored = before.m_41777_();
                restored.m_41721_(maxDamage);
                entity.m_8061_(entry.getKey(), restored);
                continue;
            }

            // Only ever lowers damage to maxDamage. A stack that is neither Finale nor Wuzhou now
            // sitting in the slot is left as it is.
            if (isFinaleArmor(current) || isWuzhouArmor(current)) {
                current.m_41721_(Math.min(current.m_41773_(), maxDamage));
            }
        }
    }

    /**
     * Sets each recorded piece back to exactly its snapshot damage, discarding any loss from the
     * hit; emptied slots get the snapshot stack back.
     */
    public static void restoreArmorDamage(
            final LivingEntity entity,
            final Map<EquipmentSlot, ItemStack> snapshot
    ) {
        for (Map.Entry<EquipmentSlot, ItemStack> entry : snapshot.entrySet()) {
            ItemStack current = entity.m_6844_(entry.getKey());
            if (current.m_41619_()) {
                entity.m_8061_(entry.getKey(), entry.getValue().m_41777_());
                continue;
            }

            if (isFinaleArmor(current) || isWuzhouArmor(current)) {
                current.m_41721_(entry.getValue().m_41773_());
            }
        }
    }

    public static void clearDamageTracking(final LivingEntity entity) {
        if (entity != null) {
            DAMAGE_TRACKERS.remove(entity.m_20148_());
        }
    }

    /**
     * For a server player with a state, the saved flags are restored and the flight sync is
     * cleared before the state is dropped. The revival cooldown tag in persistent data is
     * untouched.
     */
    public static void clearEntityState(final LivingEntity entity) {
        if (entity == null) {
            return;
        }

        clearDamageTracking(entity);
        final FinaleState state = STATES.remove(entity.m_20148_());
        if (entity instanceof ServerPlayer player && state != null) {
            restoreFlightAbilities(player, state);
            FinaleFlightSyncService.clear(player);
        }
    }

    public static boolean isFinaleMagicDamageSource(final DamageSource source) {
        return source != null && source.m_276093_(ModDamageTypes.FINALE_MAGIC);
    }

    /**
     * Also covers the Wuzhou and SOUL_SPIRIT types besides the Finale ones; a null source returns
     * false.
     */
    public static boolean isFinaleCombatDamageSource(final DamageSource source) {
        return isFinaleMagicDamageSource(source)
                || source != null && (
                source.m_276093_(ModDamageTypes.FINALE_TOOL_TRUE)
                || source.m_276093_(ModDamageTypes.FINALE_TOOL_NORMAL)
                || source.m_276093_(ModDamageTypes.WUZHOU_NORMAL)
                || source.m_276093_(ModDamageTypes.WUZHOU_MAGIC)
                || source.m_276093_(ModDamageTypes.SOUL_SPIRIT_MAGIC)
        );
    }

    private static boolean bypassesFinaleProtection(final DamageSource source) {
        return source != null && source.m_276093_(DamageTypes.f_286979_);
    }

    /**
     * Compares the m_21223_ remembered from the previous full-set tick with the current one, so it
     * catches drops below half of m_21233_ from any cause. halfHealthTriggered is only ever set to
     * true; only clearEntityState, by discarding the whole state, allows another trigger.
     */
    private static void detectHalfHealthCrossing(final LivingEntity entity) {
        final FinaleState state = state(entity);
        final double halfHealth = entity.m_21233_() * LOW_HEALTH_THRESHOLD_FRACTION;
        if (!state.halfHealthTriggered && state.lastHealth >= halfHealth && entity.m_21223_() < halfHealth) {
            state.halfHealthTriggered = true;
            state.halfInvulnerableUntil = entity.m_9236_().m_46467_() + HALF_HEALTH_INVULNERABILITY_TICKS;
            applyCriticalInvulnerability(entity, HALF_HEALTH_INVULNERABILITY_TICKS);
        }
        state.lastHealth = entity.m_21223_();
    }

    /**
     * Predicts the crossing from the hit's final amount. With m_21233_ 40, m_21223_ 22 and 5
     * incoming, 22 >= 20 and 17 < 20, so the 200-tick window starts. It shares halfHealthTriggered
     * with detectHalfHealthCrossing, so only one of them fires.
     */
    private static void markHalfHealthCrossing(final LivingEntity entity, final double incomingDamage) {
        final FinaleState state = state(entity);
        final double halfHealth = entity.m_21233_() * LOW_HEALTH_THRESHOLD_FRACTION;
        if (!state.halfHealthTriggered
                && entity.m_21223_() >= halfHealth
                && entity.m_21223_() - incomingDamage < halfHealth) {
            state.halfHealthTriggered = true;
            state.halfInvulnerableUntil = entity.m_9236_().m_46467_() + HALF_HEALTH_INVULNERABILITY_TICKS;
            applyCriticalInvulnerability(entity, HALF_HEALTH_INVULNERABILITY_TICKS);
        }
    }

    private static void applyCriticalInvulnerability(final LivingEntity entity, final int durationTicks) {
        entity.m_7292_(new MobEffectInstance(
                ModMobEffects.FINALE_CRITICAL.get(),
                durationTicks,
                0,
                false,
                true,
                true
        ));
    }

    private static boolean isBelowLowHealthThreshold(final LivingEntity entity) {
        return entity.m_21223_() < entity.m_21233_() * LOW_HEALTH_THRESHOLD_FRACTION;
    }

    /**
     * Seeds lastHealth with the current m_21223_ so a new state cannot report a crossing on its
     * first tick.
     */
    private static FinaleState state(final LivingEntity entity) {
        return STATES.computeIfAbsent(entity.m_20148_(), ignored -> new FinaleState(entity.m_21223_()));
    }

    /**
     * The cooldown holds only while the stored end tick is strictly greater than the current game
     * time.
     */
    private static boolean revivalOnCooldown(final LivingEntity entity) {
        return entity.getPersistentData().m_128454_("TheMassesTravelsFinaleRevivalCooldownEndTick")
                > entity.m_9236_().m_46467_();
    }

    /**
     * Does nothing unless flags were saved. In creative mode it only drops flightManaged and
     * leaves the creative flags as they are.
     */
    private static void restoreFlightAbilities(final ServerPlayer player, final FinaleState state) {
        if (!state.flightManaged) {
            return;
        }

        if (player.m_150110_().f_35937_) {
            state.flightManaged = false;
            return;
        }

        player.m_150110_().f_35936_ = state.previousMayfly;
        player.m_150110_().f_35935_ = state.previousFlying;
        state.flightManaged = false;
        player.m_6885_();
    }

    /**
     * Blast damage is 2.5 times the attackDamage attribute value, so 8 becomes 20. A non-server
     * level, a missing attribute or a non-positive result skips the blast.
     */
    private static void applyRevivalBlast(final LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        final AttributeInstance attackDamage = entity.m_21051_(Attributes.f_22281_);
        if (attackDamage == null) {
            return;
        }

        final double scaledDamage = attackDamage.m_22135_() * 2.5D;
        if (scaledDamage <= 0.0D) {
            return;
        }

        // Candidates are Mob instances in the box from m_82400_(8.0) that are alive, pass m_6779_
        // against the wearer and are allowed by LateranoFactionService.canDamage; the wearer
        // itself is excluded.
        final List<Mob> targets = serverLevel.m_6443_(
                Mob.class,
                entity.m_20191_().m_82400_(REVIVAL_BLAST_RADIUS),
                candidate -> candidate != entity
                        && candidate.m_6084_()
                        && candidate.m_6779_(entity)
                        && LateranoFactionService.canDamage(entity, candidate)
        );
        // Ascending m_20280_ from the wearer, so the subList below takes the nearest mobs, up to
        // 7.
        targets.sort(Comparator.comparingDouble(entity::m_20280_));

        // Hits the closest mobs by lowering their health directly.
        for (Mob target : targets.subList(0, Math.min(REVIVAL_BLAST_TARGETS, targets.size()))) {
            // For example, 15 minus 20 gives -5, which is stored as 0, and m_6667_ is then called
            // with the source from m_269264_; a result of exactly 0 also triggers it.
            final float newHealth = target.m_21223_() - (float) scaledDamage;
            target.m_21153_(Math.max(0.0F, newHealth));
            if (newHealth <= 0.0F) {
                target.m_6667_(target.m_269291_().m_269264_());
            }
        }
    }

    private static boolean isFinaleArmor(final ItemStack stack) {
        return stack.m_41720_() instanceof FinaleArmorItem;
    }

    private static boolean isWuzhouArmor(final ItemStack stack) {
        return stack.m_41720_() instanceof WuzhouArmorItem;
    }
    private static double getMagicResistance(final LivingEntity entity, final DamageSource source) {
        return EnchantmentCombatService.getMagicResistance(entity, source);
    }

    private static double getDarkResistance(final LivingEntity entity) {
        return EnchantmentCombatService.getDarkResistance(entity);
    }

    /**
     * Only sources with a non-null m_7639_ build a streak; others pass through unchanged.
     */
    private static double applyHighFrequencyMitigation(
            final LivingEntity entity,
            final DamageSource source,
            final double amount
    ) {
        if (source.m_7639_() == null) {
            return amount;
        }

        DamageTracker tracker = DAMAGE_TRACKERS.computeIfAbsent(entity.m_20148_(), ignored -> new DamageTracker());
        final int hitCount = tracker.recordHit(source.m_7639_().m_20148_(), entity.m_9236_().m_46467_());
        if (hitCount >= HIGH_FREQUENCY_HEAVY_REDUCTION_HIT_COUNT) {
            return amount * HIGH_FREQUENCY_HEAVY_REDUCTION_DAMAGE_MULTIPLIER;
        }
        if (hitCount > HIGH_FREQUENCY_NORMAL_HIT_COUNT) {
            return amount * HIGH_FREQUENCY_REDUCED_DAMAGE_MULTIPLIER;
        }

        return amount;
    }

    /**
     * Marks are kept in FINALE_CHAPTER's amplifier as marks minus one. No effect gives amplifier
     * 0, amplifier 0 gives amplifier 1, and amplifier 1 yields 3, which removes the effect and
     * bursts; any higher amplifier also bursts on the next call.
     */
    public static void applyFinaleMark(final LivingEntity attacker, final LivingEntity target) {
        if (attacker == null || target == null || !target.m_6084_()) {
            return;
        }

        final int nextAmplifier;
        if (target.m_21023_(ModMobEffects.FINALE_CHAPTER.get())) {
            nextAmplifier = target.m_21124_(ModMobEffects.FINALE_CHAPTER.get()).m_19564_() + 2;
        } else {
            nextAmplifier = 1;
        }

        // Enough marks: consume them and deal damage scaled by the target's maximum health.
        if (nextAmplifier >= MARKS_TO_EXPLODE) {
            target.m_21195_(ModMobEffects.FINALE_CHAPTER.get());
            final float maxHealth = target.m_21233_();
            // With m_21233_ 100 the burst deals 5, 4 and 3 through three separate sources, each a
            // Finale combat type, so applyAttackEffects ignores them.
            target.m_6469_(normalDamageSource(attacker), maxHealth * 0.05F);
            target.m_6469_(finaleMagicDamageSource(attacker), maxHealth * 0.04F);
            target.m_6469_(finaleTrueDamageSource(attacker), maxHealth * 0.03F);
            return;
        }

        target.m_147207_(new MobEffectInstance(
                ModMobEffects.FINALE_CHAPTER.get(),
                MARK_DURATION_TICKS,
                nextAmplifier - 1,
                false,
                true,
                true
        ), attacker);
    }

    private static DamageSource finaleMagicDamageSource(final LivingEntity attacker) {
        return finaleDamageSource(attacker, ModDamageTypes.FINALE_MAGIC);
    }

    private static DamageSource finaleTrueDamageSource(final LivingEntity attacker) {
        return finaleDamageSource(attacker, ModDamageTypes.FINALE_TOOL_TRUE);
    }

    private static DamageSource normalDamageSource(final LivingEntity attacker) {
        return finaleDamageSource(attacker, ModDamageTypes.FINALE_TOOL_NORMAL);
    }

    /**
     * On a server level the source is built from the damage type registry with the attacker
     * attached; otherwise it falls back to m_269425_ from the attacker's m_269291_.
     */
    private static DamageSource finaleDamageSource(
            final LivingEntity attacker,
            final ResourceKey<DamageType> damageType
    ) {
        Level level = attacker.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            return new DamageSource(
                    serverLevel.m_9598_()
                            .m_175515_(Registries.f_268580_)
                            .m_246971_(damageType),
                    attacker
            );
        }

        return attacker.m_269291_().m_269425_();
    }

    /**
     * Per-defender state: attacker UUIDs mapped to streaks, and landed damage queued in call
     * order. discardExpiredDamage drops records from the front until it meets one younger than 40
     * ticks.
     */
    private static final class DamageTracker {
        private final Map<UUID, AttackerHitState> attackerHits = new HashMap<>();
        private final Deque<DamageRecord> accumulatedDamage = new ArrayDeque<>();

        private int recordHit(final UUID attackerId, final long gameTime) {
            // Pruning runs on every hit and removes any attacker idle for 20 or more ticks. Hits
            // at ticks 0, 10 and 25 count 1, 2 and 3; a hit at 45 counts 1 again because 45 - 25 =
            // 20.
            attackerHits.entrySet().removeIf(entry -> gameTime - entry.getValue().lastHitTick >= HIGH_FREQUENCY_WINDOW_TICKS);

            AttackerHitState state = attackerHits.get(attackerId);
            if (state == null) {
                attackerHits.put(attackerId, new AttackerHitState(gameTime, 1));
                return 1;
            }

            state.lastHitTick = gameTime;
            return ++state.hitCount;
        }

        /**
         * With m_21233_ 40, records of 6 and 4 still in the window leave 14 - 10 = 4, so an
         * incoming 6 is cut to 4; once used reaches 14, every hit returns 0.
         */
        private float limit(final long gameTime, final float maxHealth, final float amount) {
            discardExpiredDamage(gameTime);

            final double used = accumulatedDamage.stream()
                    .mapToDouble(record -> record.amount)
                    .sum();
            final double remaining = Math.max(
                    0.0D,
                    maxHealth * ACCUMULATED_DAMAGE_CAP_FRACTION - used
            );
            return (float) Math.max(0.0D, Math.min(amount, remaining));
        }

        private void record(final long gameTime, final float amount) {
            discardExpiredDamage(gameTime);
            accumulatedDamage.addLast(new DamageRecord(gameTime, amount));
        }

        /**
         * A record from tick 100 still counts at tick 139 and is dropped at tick 140.
         */
        private void discardExpiredDamage(final long gameTime) {
            while (!accumulatedDamage.isEmpty()
                    && gameTime - accumulatedDamage.peekFirst().tick >= ACCUMULATED_DAMAGE_WINDOW_TICKS) {
                accumulatedDamage.removeFirst();
            }
        }
    }

    private static final class AttackerHitState {
        private long lastHitTick;
        private int hitCount;

        private AttackerHitState(final long lastHitTick, final int hitCount) {
            this.lastHitTick = lastHitTick;
            this.hitCount = hitCount;
        }
    }

    private record DamageRecord(long tick, float amount) {
    }

    private static final class FinaleState {
        /**
         * Starts full, so a state created before management begins already has the whole 600-tick
         * budget.
         */
        private int flightTicks = FLIGHT_MAX_TICKS;
        private boolean flightManaged;
        private boolean previousMayfly;
        private boolean previousFlying;
        private boolean wasInCreativeMode;
        private boolean halfHealthTriggered;
        private long halfInvulnerableUntil;
        private long revivalInvulnerableUntil;
        private float lastHealth;

        private FinaleState(final float initialHealth) {
            this.lastHealth = initialHealth;
        }

        /**
         * End ticks default to 0, so a fresh state is not invulnerable at any positive game time.
         */
        private boolean invulnerableUntil(final long gameTime) {
            return gameTime < halfInvulnerableUntil || gameTime < revivalInvulnerableUntil;
        }
    }
}
