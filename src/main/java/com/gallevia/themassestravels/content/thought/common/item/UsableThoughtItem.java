/*
 * Implements a drinkable inspiration thought whose finished use applies one timed effect to a
 * player: an attribute modifier, an expiry mark in the player's persistent data, experience, or a
 * shield. Every expiry is an absolute game time from gameTime, stored under one of the tag-name
 * constants. The static hooks tick, onPlayerHurt, onLivingDeath and onLivingDamage compare those
 * marks with the current game time to remove modifiers, heal, deal dark damage or drop a reward
 * item. Any non-experience effect first wipes all timed modifiers and marks, so at most one such
 * inspiration runs at a time. Each entry point except applyDeathDuel's helpers starts with
 * migrateLegacyTimings, which clears stored state once per player data before any mark is trusted.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class UsableThoughtItem extends AbstractThoughtItem {

    /**
     * Window for most effects, including the LOSS, OATH_BREAKER, QUENCHED_BLADE, TORMENT and
     * DEATH_DUEL marks and every modifier set through applyTemporary.
     */
    public static final int BUFF_DURATION_TICKS = 1_200;
    private static final int USE_DURATION_TICKS = 32;

    /**
     * Each hurt taken while the oath window is open restarts this shorter window for the
     * OATH_SPEED_BONUS_ID modifier.
     */
    private static final int OATH_SPEED_DURATION_TICKS = 100;

    /**
     * Fixed ids let later calls find and remove exactly the modifier this class added. Separate
     * ids on the same attribute, such as ATTACK_SPEED_BONUS_ID, OATH_SPEED_BONUS_ID and
     * DEATH_DUEL_ATTACK_SPEED_ID, keep their modifiers independent so they can stack.
     */
    private static final UUID ATTACK_SPEED_BONUS_ID = UUID.fromString("b7a1c2d3-4e5f-4a6b-9c8d-1e2f3a4b5c6d");
    private static final UUID KNOCKBACK_BONUS_ID = UUID.fromString("c8b2d3e4-5f6a-4b7c-8d9e-2f3a4b5c6d7e");
    private static final UUID ATTACK_DAMAGE_BONUS_ID = UUID.fromString("d9c3e4f5-6a7b-4c8d-9e0f-3a4b5c6d7e8f");
    private static final UUID MAX_HEALTH_BONUS_ID = UUID.fromString("e0d4f5a6-7b8c-4d9e-af1b-4b5c6d7e8f90");
    private static final UUID OATH_SPEED_BONUS_ID = UUID.fromString("f1e5a6b7-8c9d-4eaf-b2c3-5c6d7e8f90a1");
    private static final UUID DEATH_DUEL_ATTACK_SPEED_ID = UUID.fromString("0bcb2497-31bc-4c9d-a1cd-e9e2f945d985");
    private static final UUID DEATH_DUEL_ARMOR_ID = UUID.fromString("e0538314-e648-4db5-a1f8-0849c45c4470");
    private static final UUID DEATH_DUEL_TOUGHNESS_ID = UUID.fromString("efdc76cb-d412-4a46-9dc1-0c2e9524a24f");
    /**
     * Keys in the player's persistent data whose long values are the game time at which the
     * matching effect ends; a mark counts as active only while it is strictly greater than the
     * current game time.
     */
    private static final String ATTACK_SPEED_UNTIL = "TheMassesTravelsThoughtAttackSpeedUntil";
    private static final String KNOCKBACK_UNTIL = "TheMassesTravelsThoughtKnockbackUntil";
    private static final String ATTACK_DAMAGE_UNTIL = "TheMassesTravelsThoughtAttackDamageUntil";
    private static final String MAX_HEALTH_UNTIL = "TheMassesTravelsThoughtMaxHealthUntil";
    private static final String OATH_ACTIVE_UNTIL = "TheMassesTravelsThoughtOathActiveUntil";
    private static final String OATH_SPEED_UNTIL = "TheMassesTravelsThoughtOathSpeedUntil";
    private static final String LOSS_UNTIL = "TheMassesTravelsThoughtLossUntil";
    private static final String REST_UNTIL = "TheMassesTravelsThoughtRestUntil";
    private static final String SLEEP_UNTIL = "TheMassesTravelsThoughtSleepUntil";
    private static final String DEATH_DUEL_UNTIL = "TheMassesTravelsThoughtDeathDuelUntil";
    private static final String TORMENT_UNTIL = "TheMassesTravelsThoughtTormentUntil";
    private static final String QUENCHED_BLADE_UNTIL = "TheMassesTravelsThoughtQuenchedBladeUntil";
    /**
     * Player data whose stored version is below GAME_TIME_TIMING_VERSION has all timed state
     * cleared by migrateLegacyTimings before its marks are read.
     */
    private static final String TIMING_DATA_VERSION = "TheMassesTravelsThoughtTimingDataVersion";
    private static final int GAME_TIME_TIMING_VERSION = 1;
    /**
     * Active window for REST and SLEEP, during which tickHealing adds healing.
     */
    private static final int HEAL_DURATION_TICKS = 400;
    private static final double TORMENT_RADIUS = 8.0D;
    /**
     * Chosen per item instance; applyEffect switches on it to pick the one effect this item
     * grants.
     */
    private final UsableEffect effect;

    public UsableThoughtItem(Item.Properties properties, UsableEffect effect, int rarityLevel, int load, Rarity rarity
    ) {
        // Every instance is typed as ThoughtType.INSPIRATION, and the given rarity is set on the
        // properties before they reach the superclass.
        super(properties.m_41497_(rarity), ThoughtType.INSPIRATION, rarityLevel, load);
        this.effect = effect;
    }

    public UsableEffect usableEffect() {
        return effect;
    }

    /**
     * Reports the nominal active window only: experience effects last nothing, REST and SLEEP last
     * HEAL_DURATION_TICKS, and every other effect reports BUFF_DURATION_TICKS, even OATH_BREAKER,
     * whose speed modifier lasts OATH_SPEED_DURATION_TICKS after each hurt within that window.
     */
    public int activeDurationTicks() {
        return switch (effect) {
            case EXPERIENCE_32, EXPERIENCE_15 -> 0;
            case REST, SLEEP -> HEAL_DURATION_TICKS;
            default -> BUFF_DURATION_TICKS;
        };
    }

    /**
     * True for the four effects that act once, either at use or on the first qualifying kill,
     * rather than holding a modifier for the whole window.
     */
    public boolean isOneShotInspiration() {
        return switch (effect) {
            case EXPERIENCE_32, EXPERIENCE_15, WALL_SHIELD, LOSS -> true;
            default -> false;
        };
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        // Hands back the held stack wrapped by m_19100_. The effect itself is applied in m_5922_,
        // after a use lasting USE_DURATION_TICKS with the DRINK animation.
        return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The superclass result is computed first and returned unchanged. The effect is applied
        // only when the level's f_46443_ flag is unset and the entity is a Player.
        ItemStack result = super.m_5922_(stack, level, livingEntity);
        if (!level.f_46443_ && livingEntity instanceof Player player) {
            applyEffect(player);
        }
        return result;
    }

    /**
     * Public entry that applies the effect directly, without m_5922_ and its f_46443_ check; it
     * still migrates and clears state as applyEffect does.
     */
    public void applyUseEffect(Player player) {
        applyEffect(player);
    }

    private void applyEffect(Player player) {
        migrateLegacyTimings(player);
        // Experience effects skip clearing, so granting experience leaves any running timed
        // inspiration in place. All other effects, WALL_SHIELD included, end the current one
        // first.
        if (effect != UsableEffect.EXPERIENCE_32 && effect != UsableEffect.EXPERIENCE_15) {
            clearActiveInspiration(player);
        }
        switch (effect) {
            // REST and SLEEP only store an end mark; the healing itself happens in tickHealing.
            case REST -> player.getPersistentData().m_128356_(REST_UNTIL, (gameTime(player) + HEAL_DURATION_TICKS));
            case SLEEP -> player.getPersistentData().m_128356_(SLEEP_UNTIL, (gameTime(player) + HEAL_DURATION_TICKS));
            case EXPERIENCE_32 -> grantExperience(player, 32);
            case EXPERIENCE_15 -> grantExperience(player, 15);
            case WALL_SHIELD -> applyWallShield(player);
            case LOSS -> player.getPersistentData().m_128356_(LOSS_UNTIL, (gameTime(player) + BUFF_DURATION_TICKS));
            case ATTACK_SPEED_15 -> applyAttackSpeed(player, 0.15D);
            case ATTACK_SPEED_35 -> applyAttackSpeed(player, 0.35D);
            case OATH_BREAKER ->
                    player.getPersistentData().m_128356_(OATH_ACTIVE_UNTIL, (gameTime(player) + BUFF_DURATION_TICKS));
            case KNOCKBACK ->
                    applyTemporary(player, Attributes.f_22282_, KNOCKBACK_BONUS_ID, 1.0D, AttributeModifier.Operation.ADDITION, KNOCKBACK_UNTIL);
            case MARCH_KNOCKBACK ->
                    applyTemporary(player, Attributes.f_22282_, KNOCKBACK_BONUS_ID, 2.0D, AttributeModifier.Operation.ADDITION, KNOCKBACK_UNTIL);
            case RISE_AND_FALL -> {
                // Both RISE_AND_FALL modifiers use MULTIPLY_TOTAL, which scales the final
                // attribute value by one plus the amount. For example, 0.30 on a value of 10 gives
                // 13, and 0.50 on 20 gives 30.
                applyTemporary(player, Attributes.f_22281_, ATTACK_DAMAGE_BONUS_ID, 0.30D, AttributeModifier.Operation.MULTIPLY_TOTAL, ATTACK_DAMAGE_UNTIL);
                applyTemporary(player, Attributes.f_22276_, MAX_HEALTH_BONUS_ID, 0.50D, AttributeModifier.Operation.MULTIPLY_TOTAL, MAX_HEALTH_UNTIL);
                // After the MAX_HEALTH_BONUS_ID modifier changes, the value read by m_21223_ is
                // written back capped at m_21233_, so it never sits above the new ceiling.
                player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
            }
            case CULTIVATION -> applyMaximumHealth(player, 0.30D);
            case PLUNDER ->
                    applyTemporary(player, Attributes.f_22281_, ATTACK_DAMAGE_BONUS_ID, 0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL, ATTACK_DAMAGE_UNTIL);
            case INVASION ->
                    applyTemporary(player, Attributes.f_22281_, ATTACK_DAMAGE_BONUS_ID, 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL, ATTACK_DAMAGE_UNTIL);
            case DEATH_DUEL -> applyDeathDuel(player);
            case QUENCHED_BLADE ->
                    player.getPersistentData().m_128356_(QUENCHED_BLADE_UNTIL, (gameTime(player) + BUFF_DURATION_TICKS));
            case TORMENT ->
                    player.getPersistentData().m_128356_(TORMENT_UNTIL, (gameTime(player) + BUFF_DURATION_TICKS));
        }
        // Runs after every effect, experience ones included.
        ImaginedEntityStateService.onInspirationUsed(player);
    }

    /**
     * Ends whatever inspiration is running: every timed modifier and mark is removed, the bonus
     * held by InspirationThoughtItem is cleared, and the m_21223_ value is capped again because
     * the MAX_HEALTH_BONUS_ID modifier may have just been removed.
     */
    public static void clearActiveInspiration(Player player) {
        migrateLegacyTimings(player);
        clearTimedInspirationState(player);
        InspirationThoughtItem.clearBonus(player);
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
    }

    private static void migrateLegacyTimings(Player player) {
        CompoundTag data = player.getPersistentData();
        // Once the version marker is written, later calls return here at once, so the clearing
        // below runs only once per player data.
        if (data.m_128451_(TIMING_DATA_VERSION) >= GAME_TIME_TIMING_VERSION) {
            return;
        }
        // Unversioned data is cleared rather than interpreted, so no stored mark measured on
        // another basis can keep a modifier alive. The marker is written only after the clearing.
        clearTimedInspirationState(player);
        InspirationThoughtItem.clearBonus(player);
        data.m_128405_(TIMING_DATA_VERSION, GAME_TIME_TIMING_VERSION);
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
    }

    private static void clearTimedInspirationState(Player player) {
        // Removes every modifier id this class adds, including the three death-duel ids. The end
        // marks go afterwards, so no mark survives once its modifier is gone.
        removeModifier(player, Attributes.f_22283_, ATTACK_SPEED_BONUS_ID);
        removeModifier(player, Attributes.f_22282_, KNOCKBACK_BONUS_ID);
        removeModifier(player, Attributes.f_22281_, ATTACK_DAMAGE_BONUS_ID);
        removeModifier(player, Attributes.f_22276_, MAX_HEALTH_BONUS_ID);
        removeModifier(player, Attributes.f_22283_, OATH_SPEED_BONUS_ID);
        removeDeathDuelModifiers(player);

        CompoundTag data = player.getPersistentData();
        data.m_128473_(ATTACK_SPEED_UNTIL);
        data.m_128473_(KNOCKBACK_UNTIL);
        data.m_128473_(ATTACK_DAMAGE_UNTIL);
        data.m_128473_(MAX_HEALTH_UNTIL);
        data.m_128473_(OATH_ACTIVE_UNTIL);
        data.m_128473_(OATH_SPEED_UNTIL);
        data.m_128473_(LOSS_UNTIL);
        data.m_128473_(REST_UNTIL);
        data.m_128473_(SLEEP_UNTIL);
        data.m_128473_(DEATH_DUEL_UNTIL);
        data.m_128473_(TORMENT_UNTIL);
        data.m_128473_(QUENCHED_BLADE_UNTIL);
    }

    /**
     * Used by CULTIVATION. For example, 0.30 turns a ceiling of 20 into 26, and the value is
     * capped again straight after.
     */
    private static void applyMaximumHealth(Player player, double multiplier) {
        applyTemporary(player, Attributes.f_22276_, MAX_HEALTH_BONUS_ID, multiplier, AttributeModifier.Operation.MULTIPLY_TOTAL, MAX_HEALTH_UNTIL);
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
    }

    private void applyAttackSpeed(Player player, double multiplier) {
        applyTemporary(player, Attributes.f_22283_, ATTACK_SPEED_BONUS_ID, multiplier, AttributeModifier.Operation.MULTIPLY_TOTAL, ATTACK_SPEED_UNTIL);
    }

    private void applyWallShield(Player player) {
        // Grants 2 shield through VitalsService under the key "thought_wall_building"; no end mark
        // is stored, so clearing and ticking never touch it.
        VitalsService.tryGiveShield(player, 2, "thought_wall_building");
    }

    private static void grantExperience(Player player, int amount) {
        // Experience is granted only to a ServerPlayer; any other Player gets nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_6756_(amount);
        }
    }

    private static void applyTemporary(Player player, Attribute attribute, UUID id, double amount, AttributeModifier.Operation operation, String untilTagName) {
        AttributeInstance instance = player.m_21051_(attribute);
        // When the player lacks the attribute, nothing is applied and no end mark is written
        // either.
        if (instance == null) {
            return;
        }

        // A modifier with the same id is removed before the new one is added. A repeated use, or
        // two effects sharing an id such as PLUNDER and INVASION, then replaces the old amount
        // instead of adding the same id twice, and the window restarts at now plus
        // BUFF_DURATION_TICKS.
        AttributeModifier existing = instance.m_22111_(id);
        if (existing != null) {
            instance.m_22120_(id);
        }

        instance.m_22118_(new AttributeModifier(id, "thought.usable." + untilTagName, amount, operation));
        player.getPersistentData().m_128356_(untilTagName, (gameTime(player) + BUFF_DURATION_TICKS));
    }

    private static void applyDeathDuel(Player player) {
        // Earlier death-duel modifiers go first, so only one of the three outcomes is ever
        // present.
        removeDeathDuelModifiers(player);
        // m_188503_ with 3 picks outcome 0, 1 or 2. Outcome 0 adds 100% to the attribute paired
        // with DEATH_DUEL_ATTACK_SPEED_ID, 1 adds 50% via DEATH_DUEL_ARMOR_ID, and 2 adds a flat 5
        // via DEATH_DUEL_TOUGHNESS_ID.
        int outcome = player.m_217043_().m_188503_(3);
        Attribute attribute;
        UUID id;
        double amount;
        AttributeModifier.Operation operation;
        if (outcome == 0) {
            attribute = Attributes.f_22283_;
            id = DEATH_DUEL_ATTACK_SPEED_ID;
            amount = 1.0D;
            operation = AttributeModifier.Operation.MULTIPLY_TOTAL;
        } else if (outcome == 1) {
            attribute = Attributes.f_22284_;
            id = DEATH_DUEL_ARMOR_ID;
            amount = 0.5D;
            operation = AttributeModifier.Operation.MULTIPLY_TOTAL;
        } else {
            attribute = Attributes.f_22285_;
            id = DEATH_DUEL_TOUGHNESS_ID;
            amount = 5.0D;
            operation = AttributeModifier.Operation.ADDITION;
        }
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) {
            instance.m_22118_(new AttributeModifier(id, "thought.death_duel", amount, operation));
        }
        // The end mark is written even if the chosen attribute was missing; expireDeathDuel then
        // finds nothing to remove.
        player.getPersistentData().m_128356_(DEATH_DUEL_UNTIL, (gameTime(player) + BUFF_DURATION_TICKS));
    }

    /**
     * Called when a player is hurt. While OATH_ACTIVE_UNTIL is open, each hurt sets a 50%
     * MULTIPLY_TOTAL speed modifier and moves OATH_SPEED_UNTIL to now plus 100, so repeated hits
     * keep refreshing the bonus instead of stacking it.
     */
    public static void onPlayerHurt(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        migrateLegacyTimings(player);
        CompoundTag data = player.getPersistentData();
        if (data.m_128454_(OATH_ACTIVE_UNTIL) <= gameTime(player)) {
            return;
        }
        AttributeInstance instance = player.m_21051_(Attributes.f_22283_);
        if (instance == null) {
            return;
        }
        AttributeModifier existing = instance.m_22111_(OATH_SPEED_BONUS_ID);
        if (existing != null) {
            instance.m_22120_(OATH_SPEED_BONUS_ID);
        }
        instance.m_22118_(new AttributeModifier(OATH_SPEED_BONUS_ID, "thought.oath_breaker.attack_speed", 0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        data.m_128356_(OATH_SPEED_UNTIL, (gameTime(player) + OATH_SPEED_DURATION_TICKS));
    }

    /**
     * The LOSS reward needs a Player as the source's m_7639_ entity, and that player must not be
     * the target.
     */
    public static void onLivingDeath(LivingEntity target, DamageSource source) {
        if (target.m_9236_().f_46443_ || !(source.m_7639_() instanceof Player player) || target == player) {
            return;
        }
        migrateLegacyTimings(player);
        CompoundTag data = player.getPersistentData();
        if (data.m_128454_(LOSS_UNTIL) <= gameTime(player)) {
            return;
        }
        // The mark is removed before the drop, so one LOSS use rewards only the first kill inside
        // its window.
        data.m_128473_(LOSS_UNTIL);
        ItemStack reward = new ItemStack(randomInspiration(player));
        target.m_19983_(reward);
    }

    /**
     * QUENCHED_BLADE adds dark damage equal to five times the damage dealt; for example, a hit of
     * 4 adds 20. Zero or negative amounts are skipped, and so is any source DarkService reports as
     * dark.
     */
    public static void onLivingDamage(LivingEntity target, DamageSource source, float amount) {
        if (target.m_9236_().f_46443_ || amount <= 0.0F || DarkService.isDarkDamageSource(source) || !(source.m_7639_() instanceof Player player)) {
            return;
        }
        migrateLegacyTimings(player);
        if (player.getPersistentData().m_128454_(QUENCHED_BLADE_UNTIL) <= gameTime(player)) {
            return;
        }
        DarkService.applyDarkDamage(target, amount * 5.0F, player);
    }

    /**
     * Per-player tick hook. Expired modifiers are removed first, then healing and torment run.
     * Only the MAX_HEALTH_BONUS_ID expiry asks for the capped write-back, because its attribute is
     * the ceiling used by that cap.
     */
    public static void tick(Player player) {
        migrateLegacyTimings(player);
        expireTemporary(player, Attributes.f_22283_, ATTACK_SPEED_BONUS_ID, ATTACK_SPEED_UNTIL, false);
        expireTemporary(player, Attributes.f_22282_, KNOCKBACK_BONUS_ID, KNOCKBACK_UNTIL, false);
        expireTemporary(player, Attributes.f_22281_, ATTACK_DAMAGE_BONUS_ID, ATTACK_DAMAGE_UNTIL, false);
        expireTemporary(player, Attributes.f_22276_, MAX_HEALTH_BONUS_ID, MAX_HEALTH_UNTIL, true);
        expireTemporary(player, Attributes.f_22283_, OATH_SPEED_BONUS_ID, OATH_SPEED_UNTIL, false);
        expireDeathDuel(player);
        tickHealing(player);
        tickTorment(player);
    }

    private static void tickHealing(Player player) {
        // Runs once every 20 of the player's ticks, measured by f_19797_.
        if ((player.f_19797_ % 20) != 0) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // REST adds 0.02 and SLEEP adds 0.05 of the m_21233_ value per run. With a value of 20,
        // REST passes 0.4 to m_5634_ each run; over its 400-tick window about 20 runs give roughly
        // 8. Since applyEffect clears before setting, normally only one of the two is active.
        double healingRatio = 0.0D;
        if (data.m_128454_(REST_UNTIL) > gameTime(player)) {
            healingRatio += 0.02D;
        }
        if (data.m_128454_(SLEEP_UNTIL) > gameTime(player)) {
            healingRatio += 0.05D;
        }
        if (healingRatio > 0.0D) {
            player.m_5634_((float) (player.m_21233_() * healingRatio));
        }
    }

    private static void tickTorment(Player player) {
        // Like tickHealing, this runs every 20 ticks, and only while TORMENT_UNTIL is still ahead
        // of the game time.
        if ((player.f_19797_ % 20) != 0
                || player.getPersistentData().m_128454_(TORMENT_UNTIL) <= gameTime(player)) {
            return;
        }
        // Candidates are Monster entities inside the player's m_20191_ box grown by TORMENT_RADIUS
        // on each side. Each must pass m_6084_ and carry the MobEffects.f_19614_ effect, and each
        // one found takes a flat 100 dark damage.
        List<Monster> targets = player.m_9236_().m_6443_(
                Monster.class,
                player.m_20191_().m_82400_(TORMENT_RADIUS),
                target -> target.m_6084_() && target.m_21023_(MobEffects.f_19614_));
        for (Monster target : targets) {
            DarkService.applyDarkDamage(target, 100.0D, player);
        }
    }

    private static void expireTemporary(Player player, Attribute attribute, UUID id, String untilTagName, boolean healthAttribute) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }

        // Nothing happens while the end mark is still ahead of the game time. Once it passes, the
        // modifier is removed on the next tick, and later ticks find nothing left to remove.
        if (player.getPersistentData().m_128454_(untilTagName) > gameTime(player)) {
            return;
        }

        AttributeModifier modifier = instance.m_22111_(id);
        if (modifier != null) {
            instance.m_22120_(id);
            if (healthAttribute) {
                // Capping again after the MAX_HEALTH_BONUS_ID modifier is removed keeps the
                // m_21223_ value from sitting above the lowered m_21233_.
                player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
            }
        }
    }

    private static void expireDeathDuel(Player player) {
        // Removal runs every tick once the mark has passed. That costs nothing when no death-duel
        // modifier is present, since removeModifier returns early.
        if (player.getPersistentData().m_128454_(DEATH_DUEL_UNTIL) <= gameTime(player)) {
            removeDeathDuelModifiers(player);
        }
    }

    private static void removeDeathDuelModifiers(Player player) {
        removeModifier(player, Attributes.f_22283_, DEATH_DUEL_ATTACK_SPEED_ID);
        removeModifier(player, Attributes.f_22284_, DEATH_DUEL_ARMOR_ID);
        removeModifier(player, Attributes.f_22285_, DEATH_DUEL_TOUGHNESS_ID);
    }

    /**
     * Does nothing when the attribute is missing or the id is not present, so callers may remove
     * ids that were never added.
     */
    private static void removeModifier(Player player, Attribute attribute, UUID id) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null || instance.m_22111_(id) == null) {
            return;
        }
        instance.m_22120_(id);
    }

    /**
     * The clock that every end mark is written against and compared with.
     */
    private static long gameTime(Player player) {
        return player.m_9236_().m_46467_();
    }

    private static Item randomInspiration(Player player) {
        // The LOSS reward pool holds 19 thought items, and m_188503_ with the list size draws one
        // index from it.
        List<Item> inspirations = List.of(
                ModItems.THOUGHT_TAKE_FOOD.get(),
                ModItems.THOUGHT_ALIEN_KIN.get(),
                ModItems.THOUGHT_WALL_BUILDING.get(),
                ModItems.THOUGHT_SEA_OF_FIRE.get(),
                ModItems.THOUGHT_OATH_BREAKER.get(),
                ModItems.THOUGHT_EXCAVATION.get(),
                ModItems.THOUGHT_RISE_AND_FALL.get(),
                ModItems.THOUGHT_GATHERING.get(),
                ModItems.THOUGHT_WORD.get(),
                ModItems.THOUGHT_MARCH.get(),
                ModItems.THOUGHT_LOSS.get(),
                ModItems.THOUGHT_CULTIVATION.get(),
                ModItems.THOUGHT_PLUNDER.get(),
                ModItems.THOUGHT_INVASION.get(),
                ModItems.THOUGHT_REST.get(),
                ModItems.THOUGHT_SLEEP.get(),
                ModItems.THOUGHT_DEATH_DUEL.get(),
                ModItems.THOUGHT_QUENCHED_BLADE.get(),
                ModItems.THOUGHT_TORMENT.get());
        return inspirations.get(player.m_217043_().m_188503_(inspirations.size()));
    }

    /**
     * Each constant selects one branch of applyEffect. EXPERIENCE_32 and EXPERIENCE_15 are the
     * only ones that skip clearing the active inspiration.
     */
    public enum UsableEffect {
        ATTACK_SPEED_15,
        WALL_SHIELD,
        ATTACK_SPEED_35,
        OATH_BREAKER,
        KNOCKBACK,
        MARCH_KNOCKBACK,
        RISE_AND_FALL,
        CULTIVATION,
        PLUNDER,
        INVASION,
        REST,
        SLEEP,
        LOSS,
        DEATH_DUEL,
        QUENCHED_BLADE,
        TORMENT,
        EXPERIENCE_32,
        EXPERIENCE_15
    }
}
