/*
 * Runs a boss that holds a fixed anchor on the server and fights from it. Each tick it updates the
 * boss bar, counts down cooldowns and damage windows, advances the beacon, zone and delayed-spread
 * timers, and picks a target. It then either advances the running skill or starts a new one drawn
 * at random from the skills that are off cooldown. Skills are timed by actionTicks and spawn
 * bolts, waves, tools, slashes, portals, beacons and zone tiles; the public damage helpers give
 * those entities their numbers, and most hits feed applyMark's three-stack detonation. Damage
 * taken is scaled, damped for rapid hits and capped, and direct health writes are capped as well,
 * with two flags telling the paths apart. Beacon events leave per-player max-health penalties that
 * are reapplied every second and lifted on cleanup or an epoch bump, and the encounter state
 * round-trips through the entity tag.
 */
package com.gallevia.themassestravels.content.amiya.common.entity;

import com.gallevia.themassestravels.common.advancement.ModAdvancementService;
import com.gallevia.themassestravels.common.damage.AmiyaDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.network.AmiyaBossMusicS2CPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearActivationService;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.SpecialBeaconActivationService;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.narrator.common.service.NarratorFactionService;
import com.gallevia.themassestravels.content.theresis.common.entity.TheresisSwordWaveEntity;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.content.weapon.common.entity.YingxiaoSlashEntity;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Animations run through one GeckoLib controller named animation_controller. Server code never
 * plays them directly; it writes an animation name into the synced ANIMATION_TRIGGER string, and
 * clients turn each change into a triggered animation.
 */
public final class AmiyaBossEntity extends Monster implements GeoEntity {
    /**
     * Ranges are in blocks and timings in ticks. TARGET_SEARCH_RANGE is the horizontal half-width
     * of the player search box, whose vertical half-height is fixed at 12.
     */
    private static final double TARGET_SEARCH_RANGE = 128.0;
    private static final double ATTACK_RANGE = 18.0;
    /**
     * When the target is farther than this horizontally, the boss blinks in front of it instead of
     * casting.
     */
    private static final double ANCHORED_COMBAT_RANGE = 48.0;
    /**
     * Number of ticks the pull back to the anchor is held off after a long-range blink, so the
     * very next tick does not snap the boss home again.
     */
    private static final int REPULL_COOLDOWN = 5;
    private static final float BOSS_PROJECTILE_SPEED = 1.25F;
    /**
     * Sword-rain tick that the slash launch delays are measured from; spawnSwordVisual shows how
     * each delay is derived.
     */
    private static final int SWORD_RAIN_RELEASE_TICK = 56;
    /**
     * GLOBAL_COOLDOWN is the gap between skill starts and is counted down every tick.
     * SKILL_COOLDOWN and ZONE_COOLDOWN lock a single skill out. BEACON_RECAST_COOLDOWN is added to
     * world time when a beacon event ends, so it is compared against world time rather than
     * counted down.
     */
    private static final int GLOBAL_COOLDOWN = 80;
    private static final int SKILL_COOLDOWN = 480;
    private static final int ZONE_COOLDOWN = 1800;
    private static final int BEACON_RECAST_COOLDOWN = 2400;
    private static final double PORTAL_DISTANCE = 35.0;
    private static final double TOP_PORTAL_HEIGHT_ABOVE_HEAD = 15.0;
    /**
     * World-time delay, counted from the first server tick, before the spreading will is spawned.
     * It is spawned at most once.
     */
    private static final int WILL_SPREAD_DELAY = 4800;
    /**
     * Consecutive ticks an altar-summoned boss may go without a living player in its dimension
     * before it discards itself.
     */
    private static final int NO_PLAYER_GRACE_TICKS = 40;
    private static final int MARK_DURATION = 120;
    /**
     * Damage taken is multiplied by 0.08, or by 0.12 once health is at or below half, and each hit
     * is then capped at 25.
     */
    private static final float LOW_HEALTH_THRESHOLD = 0.5f;
    private static final float NORMAL_DAMAGE_TAKEN_MULTIPLIER = 0.08f;
    private static final float LOW_HEALTH_DAMAGE_TAKEN_MULTIPLIER = 0.12f;
    private static final float MAX_DAMAGE_PER_HIT = 25.0f;
    /**
     * Fixed ids let applyVariant remove its own modifiers and replace them, so repeated calls
     * never stack a second copy.
     */
    private static final UUID VARIANT_HEALTH_ID = UUID.fromString("deae74af-20fc-4e4c-bbcb-28b1f858d51b");
    private static final UUID VARIANT_ATTACK_ID = UUID.fromString("c7576942-6408-46d2-a5e1-f7c12a89a711");
    /**
     * TAG_ENDING_VARIANT goes into the saved tag. DATA_ENDING_VARIANT lives in persistent data and
     * is what endingVariantMultiplier and the drop bonus read.
     */
    private static final String TAG_ENDING_VARIANT = "AmiyaEndingVariant";
    private static final String DATA_ENDING_VARIANT = "TheMassesTravelsEndingVariantMultiplier";

    /**
     * Synced to clients for the renderer: HIDDEN and RENDER_ALPHA drive the blink fade-outs and
     * fade-ins, and ANIMATION_TRIGGER carries the name of a one-shot animation.
     */
    private static final EntityDataAccessor<Boolean> HIDDEN =
            SynchedEntityData.m_135353_(AmiyaBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> RENDER_ALPHA =
            SynchedEntityData.m_135353_(AmiyaBossEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> ANIMATION_TRIGGER =
            SynchedEntityData.m_135353_(AmiyaBossEntity.class, EntityDataSerializers.f_135030_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("default");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation BLINK = RawAnimation.begin().thenPlay("blink");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("hurt");
    private static final RawAnimation CAST_BOLT = RawAnimation.begin().thenPlay("cast_bolt");
    private static final RawAnimation CAST_WAVE = RawAnimation.begin().thenPlay("cast_wave");
    private static final RawAnimation CAST_TOOLS = RawAnimation.begin().thenPlay("cast_tools");
    private static final RawAnimation CAST_RING = RawAnimation.begin().thenPlay("cast_ring");
    private static final RawAnimation CAST_SWORD_RAIN = RawAnimation.begin().thenPlay("cast_sword_rain");
    private static final RawAnimation THRESHOLD = RawAnimation.begin().thenPlay("threshold");
    private static final RawAnimation DIE = RawAnimation.begin().thenPlay("die");
    private static final RawAnimation THREATEN = RawAnimation.begin().thenPlay("threaten");

    /**
     * THRESHOLD is never drawn at random; nextSkill returns it only on the first pick after a
     * health threshold is crossed.
     */
    private enum Skill {
        BOLT, BLINK_SLASH, FAN_WAVE, TOOLS, RING_WAVE, BLINK_BARRAGE, BEACONS, PORTALS, ZONE, SWORD_RAIN, THRESHOLD
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.sarkazs_furnace_side_fables.amiya"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Remaining ticks per skill. A skill with no entry counts as ready.
     */
    private final EnumMap<Skill, Integer> cooldowns = new EnumMap<>(Skill.class);
    /**
     * Maps an attacker id to the world tick at which it stops being preferred when a new target is
     * chosen.
     */
    private final Map<UUID, Long> aggressors = new HashMap<>();
    /**
     * Per-attacker window used to damp bursts of hits from one source.
     */
    private final Map<UUID, HitWindow> rapidHits = new HashMap<>();
    /**
     * Beacon ids kept in spawn order, which is also the order in which tickBeaconEvent activates
     * them.
     */
    private final List<UUID> beacons = new ArrayList<>();
    /**
     * Mobs raised by this boss's beacons; the special set is the subset that carries the
     * special-patriot flag. Both are discarded when the event concludes or the encounter is
     * cleaned up.
     */
    private final Set<UUID> summonedMobs = new HashSet<>();
    private final Set<UUID> specialSummonedMobs = new HashSet<>();
    /**
     * Cumulative max-health penalty per player, paired with that player's reset epoch at the time
     * it was applied; an epoch mismatch lifts the penalty.
     */
    private final Map<UUID, Integer> healthPenalties = new HashMap<>();
    private final Map<UUID, Long> healthPenaltyEpochs = new HashMap<>();

    private int globalCooldown;
    private int actionTicks;
    private int beaconReleaseIndex;
    /**
     * -1 means no beacon event is running; any other value is the world tick at which the event
     * concludes.
     */
    private long beaconEndTick = -1L;
    private long beaconRecastAvailableAt;
    /**
     * -1 until the first server tick turns it into an absolute world tick.
     */
    private long willSpreadStartTick = -1L;
    private long zoneEndTick = -1L;
    /**
     * Each threshold fires once and is saved, so reloading does not replay it.
     */
    private boolean threshold66;
    private boolean threshold33;
    private boolean threatenPlayed;
    private boolean spreadingWillSpawned;
    /**
     * Stays false until the first skill starts, which keeps ZONE out of the very first pick.
     */
    private boolean skillStarted;
    private int noValidPlayerTicks;
    /**
     * Set on altar summons by markAllOrNothingSummonsForReset. The boss then waits for a living
     * player in its dimension and discards itself at that point.
     */
    private boolean pendingDimensionReset;

    private @Nullable Skill activeSkill;
    private @Nullable LivingEntity actionTarget;
    private Vec3 actionAnchor = Vec3.f_82478_;
    /**
     * Home position captured on the first server tick. Between skills the boss is pulled back to
     * its X and Z, and both escape and fallback teleports are measured from it.
     */
    private Vec3 anchor = Vec3.f_82478_;
    private boolean anchorSet;
    private int repullCooldown;
    private final Set<UUID> musicPlayers = new HashSet<>();
    /**
     * Keeps cleanupEncounter to a single run, even though death and removal both call it.
     */
    private boolean encounterCleaned;
    /**
     * These flags let the health-setter override tell damage-path writes and loading apart from
     * direct writes.
     */
    private boolean applyingDamageHealthMutation;
    private boolean allowingUncappedHealthMutation;

    public AmiyaBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        m_21530_();
        f_21364_ = 250;
    }

    /**
     * Base max health 1000 and attack damage 20, which applyVariant later multiplies. The attack
     * value feeds bolts, threshold strikes, combo strikes and wave damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0)
                .m_22268_(Attributes.f_22284_, 45.0)
                .m_22268_(Attributes.f_22285_, 10.0)
                .m_22268_(ModAttributes.MAGIC_RESISTANCE.get(), 300.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 20.0)
                .m_22268_(Attributes.f_22277_, 128.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults: visible, fully opaque and no pending animation.
        f_19804_.m_135372_(HIDDEN, false);
        f_19804_.m_135372_(RENDER_ALPHA, 1.0f);
        f_19804_.m_135372_(ANIMATION_TRIGGER, "");
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Runs only on the client. An empty string is how triggerAnimation clears the value before
        // writing a name, so it is skipped here.
        if (key == ANIMATION_TRIGGER && m_9236_().f_46443_) {
            String animName = f_19804_.m_135370_(ANIMATION_TRIGGER);
            if (animName != null && !animName.isEmpty()) {
                triggerAnim("animation_controller", animName);
            }
        }
    }

    /** Clears the trigger first so that the same animation twice in a row is sent again. */
    private void triggerAnimation(String name) {
        f_19804_.m_135381_(ANIMATION_TRIGGER, "");
        f_19804_.m_135381_(ANIMATION_TRIGGER, name);
    }

    public boolean isRendererHidden() {
        return f_19804_.m_135370_(HIDDEN);
    }

    public float getRenderAlpha() {
        return f_19804_.m_135370_(RENDER_ALPHA);
    }

    /**
     * Refills health to the new maximum so a freshly configured boss starts at full health.
     */
    public void configureEndingVariant(float multiplier) {
        applyVariant(multiplier, true);
    }

    /**
     * Values below 1 are clamped up to 1. A multiplier of 1.3 adds a MULTIPLY_TOTAL modifier of
     * 0.3, which turns base max health 1000 into 1300 and attack 20 into 26; a multiplier of 1
     * removes both modifiers. The refill raises health, so the capped-loss rule in the health
     * setter does not apply to it.
     */
    private void applyVariant(float multiplier, boolean refill) {
        float value = Math.max(1.0f, multiplier);
        modifier(Attributes.f_22276_, VARIANT_HEALTH_ID, value - 1.0, "ending_variant.max_health");
        modifier(Attributes.f_22281_, VARIANT_ATTACK_ID, value - 1.0, "ending_variant.attack_damage");
        getPersistentData().m_128350_(DATA_ENDING_VARIANT, value);
        if (refill) {
            m_21153_(m_21233_());
        }
    }

    /**
     * Falls back to 1 when no variant has been stored.
     */
    public float endingVariantMultiplier() {
        var data = getPersistentData();
        return data.m_128441_(DATA_ENDING_VARIANT) ? data.m_128457_(DATA_ENDING_VARIANT) : 1.0f;
    }

    /**
     * Searches square rings of Chebyshev radius 0 to 8 around the origin. In each column it tries
     * heights from two below to two above the origin for a spot with a solid block underneath, a
     * bounding box inside the world border and no collision. The first hit wins; otherwise, and
     * always on the client, the boss is placed at the origin itself.
     */
    public void moveToSafeSpawn(Vec3 origin) {
        if (!(m_9236_() instanceof ServerLevel server)) {
            m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
            return;
        }
        for (int radius = 0; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Skips interior cells so each ring visits only its border, and every column
                    // is tried exactly once across all radii.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    double x = Math.floor(origin.f_82479_) + dx + 0.5;
                    double z = Math.floor(origin.f_82481_) + dz + 0.5;
                    int baseY = Mth.m_14107_(origin.f_82480_);
                    for (int dy = -2; dy <= 2; dy++) {
                        int y = baseY + dy;
                        BlockPos floor = new BlockPos(Mth.m_14107_(x), y - 1, Mth.m_14107_(z));
                        if (!server.m_8055_(floor).m_280555_()) continue;
                        Vec3 candidate = new Vec3(x, y, z);
                        // Shifts the current box by the move from the present position, so the
                        // test uses the boss's real size at the candidate spot.
                        AABB box = m_20191_().m_82383_(candidate.m_82546_(m_20182_()));
                        if (server.m_6857_().m_61935_(box) && server.m_45756_(this, box)) {
                            m_6034_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
                            return;
                        }
                    }
                }
            }
        }
        m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
    }

    /**
     * Always removes any modifier with this id first. An amount of zero or less therefore just
     * clears it, and a positive amount replaces it instead of adding a duplicate.
     */
    private void modifier(Attribute attribute, UUID id, double amount, String name) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(id);
        if (amount > 0.0) instance.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Order matters on the server: timers and targeting update before the altar checks, and those
     * checks may discard the boss and return before passive and combat ticks run on a removed
     * entity.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_19789_ = 0.0f;
        f_19812_ = false;
        if (!m_9236_().f_46443_) {
            DarkService.initializeAmiyaDarkPool(this);
            // The anchor is taken from wherever the boss is on its first server tick; loading
            // restores it from the tag instead.
            if (!anchorSet) {
                anchor = m_20182_();
                anchorSet = true;
            }
            if (isStuckInBlocks()) escapeToSafeGround();
            // Clamped to 0..1 because health can briefly sit outside the normal range.
            bossEvent.m_142711_(Mth.m_14036_(m_21223_() / m_21233_(), 0.0f, 1.0f));
            tickCooldowns();
            tickPenaltyRestore();
            tickBeaconEvent();
            tickWillZone();
            tickDelayedWillSpread();
            tickTargeting();
            // Only altar summons can leave on their own. Without a pending reset, 40 consecutive
            // ticks with no living player in the dimension discard the boss. With a pending reset
            // the countdown is held, and the boss discards itself once a living player is present.
            if (isAllOrNothingSummon()) {
                if (hasLivingPlayerInCurrentDimension()) {
                    noValidPlayerTicks = 0;
                    if (pendingDimensionReset) {
                        m_146870_();
                        return;
                    }
                } else if (!pendingDimensionReset && ++noValidPlayerTicks >= NO_PLAYER_GRACE_TICKS) {
                    m_146870_();
                    return;
                }
            }
            tickPassive();
            tickCombat();
        }
        Vec3 velocity = m_20184_();
        m_20334_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }

    /**
     * Skill cooldowns never go below zero. Aggressor entries expire once their stored tick is
     * reached, and hit windows expire once their end tick has passed.
     */
    private void tickCooldowns() {
        if (globalCooldown > 0) globalCooldown--;
        cooldowns.replaceAll((skill, value) -> Math.max(0, value - 1));
        aggressors.entrySet().removeIf(entry -> entry.getValue() <= m_9236_().m_46467_());
        rapidHits.entrySet().removeIf(entry -> entry.getValue().until < m_9236_().m_46467_());
    }

    /**
     * A still-valid target is kept, and the method returns early, so the music audience is only
     * refreshed when the target changes.
     */
    private void tickTargeting() {
        LivingEntity currentTarget = m_5448_();
        if (isValidTarget(currentTarget)) return;
        LivingEntity next = null;
        double best = Double.MAX_VALUE;
        if (m_9236_() instanceof ServerLevel server) {
            // Recent aggressors come first, choosing the closest valid one by squared distance;
            // only entities loaded in this server level can be found.
            for (UUID aggressorId : aggressors.keySet()) {
                if (server.m_8791_(aggressorId) instanceof LivingEntity attacker && isValidTarget(attacker)) {
                    double distance = m_20280_(attacker);
                    if (distance < best) {
                        best = distance;
                        next = attacker;
                    }
                }
            }
        }
        if (next == null) {
            // Falls back to the nearest valid player within 128 blocks horizontally and 12
            // vertically. With none, the target is cleared.
            next = m_9236_().m_6443_(Player.class, m_20191_().m_82377_(TARGET_SEARCH_RANGE, 12.0, TARGET_SEARCH_RANGE), this::isValidTarget).stream()
                    .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        }
        m_6710_(next);
        updateMusicAudience();
        // The threaten animation plays on the first target acquired and is not repeated during
        // this entity's life.
        if (next != null && !threatenPlayed) {
            threatenPlayed = true;
            triggerAnimation("threaten");
        }
    }

    private void tickPassive() {
    }

    /**
     * Probes four points 0.6 blocks out in the cardinal directions, each at foot and head height.
     * The boss counts as stuck when at least three of the four are blocked by a solid block.
     */
    private boolean isStuckInBlocks() {
        m_20191_().m_82400_(0.1);
        int blocked = 0;
        for (double angle : new double[]{0.0, Math.PI / 2.0, Math.PI, Math.PI * 1.5}) {
            Vec3 probe = m_20182_().m_82520_(Math.cos(angle) * 0.6, 0.0, Math.sin(angle) * 0.6);
            if (m_9236_().m_8055_(BlockPos.m_274446_(probe)).m_280555_()
                    || m_9236_().m_8055_(BlockPos.m_274561_(probe.f_82479_, probe.f_82480_ + 1.0, probe.f_82481_)).m_280555_()) blocked++;
        }
        return blocked >= 3;
    }

    /**
     * Only players on this server level who are alive count; spectators and creative players do
     * too, unlike in isValidTarget.
     */
    private boolean hasLivingPlayerInCurrentDimension() {
        if (!(m_9236_() instanceof ServerLevel server)) return false;
        for (ServerPlayer player : server.m_7654_().m_6846_().m_11314_()) {
            if (player.m_9236_() == server && player.m_6084_()) return true;
        }
        return false;
    }

    private boolean isAllOrNothingSummon() {
        return getPersistentData().m_128441_("TheMassesTravelsAllOrNothingAltar");
    }

    /**
     * Collects the matches before discarding them, so the level's entity list is not changed while
     * it is being iterated.
     */
    public static void resetAllOrNothingSummons(ServerLevel level) {
        List<AmiyaBossEntity> summons = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof AmiyaBossEntity amiya && amiya.getPersistentData().m_128441_("TheMassesTravelsAllOrNothingAltar")) {
                summons.add(amiya);
            }
        }
        summons.forEach(Entity::m_146870_);
    }

    /**
     * Only flags the summons; tick discards them once a living player is present.
     */
    public static void markAllOrNothingSummonsForReset(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof AmiyaBossEntity amiya && amiya.getPersistentData().m_128441_("TheMassesTravelsAllOrNothingAltar")) {
                amiya.pendingDimensionReset = true;
            }
        }
    }

    /**
     * Makes up to 24 random tries at 4 to 14 blocks from the anchor. For each try it scans down at
     * most eight levels from the anchor's height for a solid floor and needs three non-solid
     * blocks above it plus a free bounding box. If every try fails, it tries two blocks above the
     * anchor.
     */
    private void escapeToSafeGround() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double dist = 4.0 + f_19796_.m_188500_() * 10.0;
            double x = anchor.f_82479_ + Math.cos(angle) * dist;
            double z = anchor.f_82481_ + Math.sin(angle) * dist;
            int y;
            for (y = (int) Math.floor(anchor.f_82480_); y > (int) Math.floor(anchor.f_82480_) - 8; y--) {
                if (m_9236_().m_8055_(new BlockPos((int) Math.floor(x), y - 1, (int) Math.floor(z))).m_280555_()) break;
            }
            // The scan ran all eight levels without finding a floor, so this try is dropped.
            if (y <= (int) Math.floor(anchor.f_82480_) - 8) continue;
            BlockPos stand = new BlockPos((int) Math.floor(x), y, (int) Math.floor(z));
            boolean clearAbove = !m_9236_().m_8055_(stand).m_280555_()
                    && !m_9236_().m_8055_(stand.m_7494_()).m_280555_()
                    && !m_9236_().m_8055_(stand.m_6630_(2)).m_280555_();
            boolean openAround = m_9236_().m_45756_(this, m_20191_().m_82386_(x - m_20185_(), y - m_20186_(), z - m_20189_()));
            if (clearAbove && openAround && teleportIfClear(new Vec3(x, y, z))) return;
        }
        teleportIfClear(new Vec3(anchor.f_82479_, anchor.f_82480_ + 2.0, anchor.f_82481_));
    }

    /**
     * Without a valid target the boss stops moving and does nothing else. While a skill runs, the
     * anchor pull and range check are skipped and the skill is the only thing advanced.
     */
    private void tickCombat() {
        LivingEntity target = m_5448_();
        if (!isValidTarget(target)) {
            m_20256_(Vec3.f_82478_);
            return;
        }
        face(target);
        if (activeSkill != null) {
            tickSkill();
            return;
        }
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        // Between skills the boss stays on its anchor's X and Z, keeping its current Y; the tiny
        // tolerance avoids useless teleports.
        if (repullCooldown > 0) {
            repullCooldown--;
        } else {
            double dx = m_20185_() - anchor.f_82479_;
            double dz = m_20189_() - anchor.f_82481_;
            if (dx * dx + dz * dz > 1.0E-4) teleportIfClear(new Vec3(anchor.f_82479_, m_20186_(), anchor.f_82481_));
        }
        // The check uses horizontal distance only, so a target high above or below can still be
        // fought from the anchor.
        if (horizontalDistanceSqr(target) > ANCHORED_COMBAT_RANGE * ANCHORED_COMBAT_RANGE) {
            if (repullCooldown <= 0) {
                triggerAnimation("blink");
                teleportInFront(target);
                repullCooldown = REPULL_COOLDOWN;
            }
            return;
        }
        // A new skill needs the global cooldown at zero and a line of sight to the target.
        if (globalCooldown <= 0 && m_142582_(target)) startSkill(nextSkill());
    }

    /**
     * Health fraction 0.5 example: if 0.66 had not fired yet it returns THRESHOLD and sets the
     * flag. If health fell straight from 0.7 to 0.3, the 0.66 threshold fires first and the 0.33
     * threshold on the next pick.
     */
    private Skill nextSkill() {
        float health = m_21223_() / m_21233_();
        if (!threshold66 && health <= 0.66f) {
            threshold66 = true;
            return Skill.THRESHOLD;
        }
        if (!threshold33 && health <= 0.33f) {
            threshold33 = true;
            return Skill.THRESHOLD;
        }
        List<Skill> choices = new ArrayList<>(List.of(
                Skill.BOLT, Skill.BLINK_SLASH, Skill.FAN_WAVE, Skill.TOOLS,
                Skill.RING_WAVE, Skill.BLINK_BARRAGE, Skill.PORTALS, Skill.ZONE, Skill.SWORD_RAIN));
        // ZONE is left out until some skill has started once.
        if (!skillStarted) choices.remove(Skill.ZONE);
        // BEACONS joins the pool only below half health, with no beacon event running and the
        // recast time reached.
        if (health < LOW_HEALTH_THRESHOLD
                && beaconEndTick < 0
                && m_9236_().m_46467_() >= beaconRecastAvailableAt) choices.add(Skill.BEACONS);
        choices.removeIf(skill -> cooldowns.getOrDefault(skill, 0) > 0);
        // When every candidate is cooling down, BOLT is returned even if BOLT is cooling down too.
        return choices.isEmpty() ? Skill.BOLT : choices.get(f_19796_.m_188503_(choices.size()));
    }

    /**
     * The skill's cooldown is set at the start, so it starts running while the skill is still
     * active. Beacons, portals and zone patches are spawned here, at tick zero, rather than from
     * tickSkill.
     */
    private void startSkill(Skill skill) {
        skillStarted = true;
        activeSkill = skill;
        actionTicks = 0;
        actionTarget = m_5448_();
        actionAnchor = actionTarget == null ? m_20182_() : actionTarget.m_20182_();
        globalCooldown = GLOBAL_COOLDOWN;
        cooldowns.put(skill, skill == Skill.ZONE ? ZONE_COOLDOWN : SKILL_COOLDOWN);
        if (skill == Skill.BEACONS) spawnBeacons();
        if (skill == Skill.PORTALS) spawnPortals();
        if (skill == Skill.ZONE) {
            // The zone lasts 600 ticks, and the same lifetime is passed to each tile spawned
            // below.
            zoneEndTick = m_9236_().m_46467_() + 600L;
            spawnWillZonePatches(3);
        }
        triggerAnimation(animationNameFor(skill));
    }

    private static String animationNameFor(Skill skill) {
        return switch (skill) {
            case BOLT -> "cast_bolt";
            case FAN_WAVE, RING_WAVE -> "cast_wave";
            case TOOLS -> "cast_tools";
            case BLINK_SLASH, BLINK_BARRAGE -> "blink";
            case ZONE -> "cast_ring";
            case SWORD_RAIN -> "cast_sword_rain";
            case THRESHOLD -> "threshold";
            case BEACONS, PORTALS -> "cast_ring";
        };
    }

    /**
     * Beacons, zone and portals keep running when the target is lost, since their effects are
     * already spawned; every other skill ends at once.
     */
    private void tickSkill() {
        if (activeSkill == null) return;
        if (activeSkill != Skill.BEACONS && activeSkill != Skill.ZONE && activeSkill != Skill.PORTALS && !isValidTarget(actionTarget)) {
            finishSkill();
            return;
        }
        actionTicks++;
        switch (activeSkill) {
            case BOLT -> {
                // 1 to 4 bolts, since the random bound 4 yields 0 to 3.
                if (actionTicks == 40) fireBolts(actionTarget, 1 + f_19796_.m_188503_(4));
                if (actionTicks >= 60) finishSkill();
            }
            case FAN_WAVE -> {
                // 4 to 8 waves spread over a 90-degree fan.
                if (actionTicks == 40) fanWave(actionTarget, 4 + f_19796_.m_188503_(5));
                if (actionTicks >= 60) finishSkill();
            }
            case RING_WAVE -> {
                // Three rings of 20, 24 and 28 waves, eight ticks apart.
                if (actionTicks == 20) ringWave(20);
                if (actionTicks == 28) ringWave(24);
                if (actionTicks == 36) ringWave(28);
                if (actionTicks >= 50) finishSkill();
            }
            case TOOLS -> {
                // Five tools, six ticks apart, from tick 12 to tick 36.
                if (actionTicks == 12 || actionTicks == 18 || actionTicks == 24 || actionTicks == 30 || actionTicks == 36) throwTool(actionTarget);
                if (actionTicks >= 50) finishSkill();
            }
            case BLINK_SLASH -> tickBlinkSlash();
            case BLINK_BARRAGE -> tickBlinkBarrage();
            case BEACONS, ZONE -> {
                if (actionTicks >= 20) finishSkill();
            }
            case SWORD_RAIN -> tickSwordRain();
            case THRESHOLD -> {
                if (actionTicks == 12) thresholdStrike();
                if (actionTicks >= 30) finishSkill();
            }
            case PORTALS -> {
                if (actionTicks >= 40) finishSkill();
            }
        }
    }

    /**
     * The boss fades out over ticks 0-19, teleports behind the target at 20 and hides, spawns
     * slashes on even ticks 22-40, reappears and fades in over ticks 43-61, and ends at 62.
     */
    private void tickBlinkSlash() {
        if (actionTicks < 20) f_19804_.m_135381_(RENDER_ALPHA, 1.0f - actionTicks / 20.0f);
        if (actionTicks == 20) {
            triggerAnimation("blink");
            teleportBehind(actionTarget);
            f_19804_.m_135381_(HIDDEN, true);
            f_19804_.m_135381_(RENDER_ALPHA, 0.0f);
        }
        if (actionTicks > 20 && actionTicks <= 40 && actionTicks % 2 == 0 && isValidTarget(actionTarget)) {
            // Tick 22 gives index 0 and tick 40 gives index 9, so ten slashes sit 36 degrees apart
            // on a 3.4-block circle, at heights 0.5, 0.95 and 1.4 in turn.
            int index = (actionTicks - 22) / 2;
            double angle = Math.PI * 2.0 * index / 10.0;
            Vec3 offset = new Vec3(Math.cos(angle) * 3.4, 0.5 + (index % 3) * 0.45, Math.sin(angle) * 3.4);
            m_9236_().m_7967_(new YingxiaoSlashEntity(this, actionTarget, 0, offset, true));
        }
        if (actionTicks > 42 && actionTicks < 62) {
            f_19804_.m_135381_(HIDDEN, false);
            f_19804_.m_135381_(RENDER_ALPHA, (actionTicks - 42) / 20.0f);
        }
        if (actionTicks >= 62) {
            f_19804_.m_135381_(RENDER_ALPHA, 1.0f);
            finishSkill();
        }
    }

    /**
     * Timeline: fade out 0-19, blink in front at 20, fade in 20-39, knock the target away at 40,
     * true damage at 60, fade out 60-67, hide and blink behind at 68, fade in 69-87, bolt volleys
     * of 3, 3, 5, 7 and 11 every 18 ticks from 72, retreat at 152, end at 162.
     */
    private void tickBlinkBarrage() {
        if (actionTicks < 20) f_19804_.m_135381_(RENDER_ALPHA, 1.0f - actionTicks / 20.0f);
        if (actionTicks == 20) {
            triggerAnimation("blink");
            teleportInFront(actionTarget);
        }
        if (actionTicks >= 20 && actionTicks < 40) f_19804_.m_135381_(RENDER_ALPHA, (actionTicks - 20) / 20.0f);
        if (actionTicks == 40 && isValidTarget(actionTarget)) {
            Vec3 push = actionTarget.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(1.65);
            // Horizontal push of 1.65 blocks per tick away from the boss, with a fixed upward
            // 0.55.
            actionTarget.m_5997_(push.f_82479_, 0.55, push.f_82481_);
            triggerAnimation("attack");
        }
        if (actionTicks == 60 && isValidTarget(actionTarget)) {
            float lost = actionTarget.m_21233_() - actionTarget.m_21223_();
            // 15% of the target's max health plus 20% of its missing health. At 20 max and 10
            // current that is 3 + 2 = 5.
            hurtMarked(actionTarget, 0.0f, 0.0f, actionTarget.m_21233_() * 0.15f + lost * 0.20f);
        }
        if (actionTicks >= 60 && actionTicks < 68) f_19804_.m_135381_(RENDER_ALPHA, 1.0f - (actionTicks - 60) / 8.0f);
        if (actionTicks == 68) {
            f_19804_.m_135381_(HIDDEN, true);
            f_19804_.m_135381_(RENDER_ALPHA, 0.0f);
            teleportBehind(actionTarget);
            triggerAnimation("blink");
        }
        if (actionTicks > 68 && actionTicks < 88) {
            f_19804_.m_135381_(HIDDEN, false);
            f_19804_.m_135381_(RENDER_ALPHA, (actionTicks - 68) / 20.0f);
        }
        if (actionTicks == 72) { triggerAnimation("cast_bolt"); fireBolts(actionTarget, 3, 120.0); }
        if (actionTicks == 90) { triggerAnimation("cast_bolt"); fireBolts(actionTarget, 3, 120.0); }
        if (actionTicks == 108) { triggerAnimation("cast_bolt"); fireBolts(actionTarget, 5, 120.0); }
        if (actionTicks == 126) { triggerAnimation("cast_bolt"); fireBolts(actionTarget, 7, 120.0); }
        if (actionTicks == 144) { triggerAnimation("cast_bolt"); fireBolts(actionTarget, 11, 120.0); }
        if (actionTicks == 152) {
            triggerAnimation("blink");
            retreatFrom(actionTarget);
        }
        if (actionTicks >= 162) finishSkill();
    }

    /**
     * Ticks 4 to 64 in steps of 4 give indices 0 to 15, sixteen slashes in all; the skill then
     * idles until tick 160.
     */
    private void tickSwordRain() {
        if (actionTicks >= 4 && actionTicks <= 64 && actionTicks % 4 == 0) spawnSwordVisual(actionTarget, actionTicks / 4 - 1);
        if (actionTicks >= 160) finishSkill();
    }

    /**
     * Also resets visibility, so a blink skill cut short by a lost target never leaves the boss
     * hidden or faded.
     */
    private void finishSkill() {
        activeSkill = null;
        actionTarget = null;
        f_19804_.m_135381_(HIDDEN, false);
        f_19804_.m_135381_(RENDER_ALPHA, 1.0f);
    }

    private void fireBolts(@Nullable LivingEntity target, int count) { fireBolts(target, count, 30.0); }

    /**
     * Bolts fan out only when there are three or more; two bolts both fly straight. Five bolts
     * with a 120-degree spread leave at -60, -30, 0, 30 and 60 degrees around the horizontal aim,
     * and the vertical part of the aim is dropped.
     */
    private void fireBolts(@Nullable LivingEntity target, int count, double spreadDegrees) {
        if (!isValidTarget(target)) return;
        Vec3 aim = target.m_146892_().m_82546_(m_20182_()).m_82541_();
        double spread = count > 2 ? Math.toRadians(spreadDegrees) : 0.0;
        for (int index = 0; index < count; index++) {
            double angle = count == 1 ? 0.0 : -spread / 2.0 + spread * index / (count - 1.0);
            Vec3 direction = rotateY(new Vec3(aim.f_82479_, 0.0, aim.f_82481_), angle);
            // Bolt damage is the current attack value, so the variant multiplier raises it.
            AmiyaBoltEntity bolt = new AmiyaBoltEntity(m_9236_(), this, (float) m_21133_(Attributes.f_22281_));
            bolt.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, BOSS_PROJECTILE_SPEED, 0.0f);
            m_9236_().m_7967_(bolt);
        }
    }

    /**
     * Five waves give -45, -22.5, 0, 22.5 and 45 degrees around the flat direction to the target.
     * A target standing directly above the boss falls back to +Z.
     */
    private void fanWave(@Nullable LivingEntity target, int count) {
        if (!isValidTarget(target)) return;
        Vec3 base = new Vec3(target.m_20185_() - m_20185_(), 0.0, target.m_20189_() - m_20189_()).m_82541_();
        if (base.m_82556_() < 1.0E-6) base = new Vec3(0.0, 0.0, 1.0);
        // Waves start at 55% of the boss's height.
        Vec3 origin = m_20182_().m_82520_(0.0, m_20206_() * 0.55, 0.0);
        double halfArc = Math.toRadians(45.0);
        for (int index = 0; index < count; index++) {
            double angle = count == 1 ? 0.0 : -halfArc + (2.0 * halfArc * index / (count - 1.0));
            spawnAmiyaWave(origin, rotateY(base, angle));
        }
    }

    /**
     * Spaces the waves evenly round a full circle, starting along +X.
     */
    private void ringWave(int count) {
        Vec3 origin = m_20182_().m_82520_(0.0, m_20206_() * 0.55, 0.0);
        for (int index = 0; index < count; index++) spawnAmiyaWave(origin, new Vec3(Math.cos(Math.PI * 2.0 * index / count), 0.0, Math.sin(Math.PI * 2.0 * index / count)));
    }

    private void spawnWave(Vec3 origin, Vec3 direction) {
        TheresisSwordWaveEntity wave = ModEntityTypes.THERESIS_SWORD_WAVE.get().m_20615_(m_9236_());
        if (wave == null) return;
        wave.initializeVisual(this, origin, direction);
        m_9236_().m_7967_(wave);
    }

    private void spawnAmiyaWave(Vec3 origin, Vec3 direction) {
        TheresisSwordWaveEntity wave = ModEntityTypes.THERESIS_SWORD_WAVE.get().m_20615_(m_9236_());
        if (wave == null) return;
        wave.initializeAmiyaWave(this, origin, direction);
        m_9236_().m_7967_(wave);
    }

    private void throwTool(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return;
        AmiyaFinaleToolEntity tool = ModEntityTypes.AMIYA_FINALE_TOOL.get().m_20615_(m_9236_());
        if (tool == null) return;
        // The tool gets a random value from 0 to 4.
        tool.initialize(this, target, f_19796_.m_188503_(5), BOSS_PROJECTILE_SPEED);
        m_9236_().m_7967_(tool);
    }

    /**
     * Hits at most seven valid players inside a box 16 blocks out horizontally and 12 vertically,
     * nearest first. The current skill target, if a player in range, is moved to the front so it
     * is always among them.
     */
    private void thresholdStrike() {
        List<Player> targets = playersIn(m_20182_(), 16.0);
        targets.sort(Comparator.comparingDouble(this::m_20280_));
        if (actionTarget instanceof Player player && targets.remove(player)) targets.add(0, player);
        for (Player target : targets.subList(0, Math.min(7, targets.size()))) {
            // At attack 20 and a target with 20 max health: 20 * 2.5 + 20 * 0.2 = 54 bolt-type
            // damage.
            float thresholdDamage = (float) m_21133_(Attributes.f_22281_) * 2.5f + target.m_21233_() * 0.2f;
            hurtMarked(target, 0.0f, 0.0f, thresholdDamage);
        }
    }

    private void spawnSwordVisual(@Nullable LivingEntity target, int index) {
        if (!isValidTarget(target)) return;
        // The angle is offset by half a step, pi/16, and the radius alternates between 22 and 18
        // blocks, so the sixteen slashes form a staggered ring, with heights cycling over four
        // levels 0.85 apart.
        double angle = Math.PI * 2.0 * index / 16.0 + Math.PI / 16.0;
        double radius = (index & 1) == 0 ? 22.0 : 18.0;
        Vec3 formationOffset = new Vec3(Math.cos(angle) * radius, 1.4 + (index % 4) * 0.85, Math.sin(angle) * radius);
        // Index i is spawned at tick 4(i + 1), so the delay works out to 56 - 4i - 4 + 4i = 52:
        // each slash launches 52 ticks after it spawns, the first at tick 56 and the last at tick
        // 116.
        int launchDelay = Math.max(0, SWORD_RAIN_RELEASE_TICK - actionTicks + index * 4);
        YingxiaoSlashEntity slash = new YingxiaoSlashEntity(this, target, launchDelay, formationOffset);
        m_9236_().m_7967_(slash);
    }

    /**
     * Damages every valid living entity within 1.5 blocks of the target's centre, not only the
     * target. Damage is 10, plus 10% of the victim's max health, plus 25% of its missing health:
     * at 20 max and 8 current that is 10 + 2 + 3 = 15. Only hits that land add a mark.
     */
    public boolean applyYingxiaoStrike(LivingEntity target) {
        if (!isValidTarget(target)) return false;
        boolean connected = false;
        AABB impact = new AABB(target.m_20191_().m_82399_(), target.m_20191_().m_82399_()).m_82400_(1.5);
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, impact, this::isValidTarget)) {
            float damage = 10.0f + victim.m_21233_() * 0.10f + (victim.m_21233_() - victim.m_21223_()) * 0.25f;
            if (victim.m_6469_(damage(ModDamageTypes.AMIYA_MAGIC), damage)) {
                applyMark(victim);
                connected = true;
            }
        }
        return connected;
    }

    public boolean applyYingxiaoComboStrike(LivingEntity target) {
        if (!isValidTarget(target)) return false;
        boolean connected = false;
        AABB impact = new AABB(target.m_20191_().m_82399_(), target.m_20191_().m_82399_()).m_82400_(1.5);
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class, impact, this::isValidTarget)) {
            float damage = (float) m_21133_(Attributes.f_22281_) * 0.7f;
            // A non-short-circuit or, so the magic hit is still applied when the bolt hit lands;
            // one landed hit is enough for a mark.
            if (victim.m_6469_(damage(ModDamageTypes.AMIYA_BOLT), damage)
                    | victim.m_6469_(damage(ModDamageTypes.AMIYA_MAGIC), victim.m_21233_() * 0.07f)) {
                applyMark(victim);
                connected = true;
            }
        }
        return connected;
    }

    /**
     * 20% of the target's max health plus 1.5 times attack: a 20-health target at attack 20 takes
     * 4 + 30 = 34. Invalid or null targets get zero.
     */
    public float amiyaWaveMagicDamage(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return 0.0f;
        return target.m_21233_() * 0.20f + (float) m_21133_(Attributes.f_22281_) * 1.5f;
    }

    /**
     * 10% of the target's missing health; a target at full health takes nothing.
     */
    public float amiyaWaveTrueDamage(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return 0.0f;
        return (target.m_21233_() - target.m_21223_()) * 0.10f;
    }

    /**
     * Does nothing while an event is already running. Regular beacons 0-11 form an inner ring of
     * radius 6 at 30-degree steps, and 12-22 fill eleven slots of a radius-10 ring. The special
     * beacon takes the twelfth slot of that ring, (23 mod 12) * 30 = 330 degrees. The event ends
     * 2400 ticks later.
     */
    private void spawnBeacons() {
        if (!(m_9236_() instanceof ServerLevel server) || beaconEndTick >= 0) return;
        beacons.clear(); summonedMobs.clear(); specialSummonedMobs.clear();
        beaconReleaseIndex = 0; beaconEndTick = server.m_46467_() + 2400L;
        int regularCount = 23;
        for (int index = 0; index < regularCount; index++) {
            double radius = index < 12 ? 6.0 : 10.0;
            double angle = Math.PI * 2.0 * (index % 12) / 12.0;
            BeaconOfYesteryearEntity beacon = ModEntityTypes.BEACON_OF_YESTERYEAR.get().m_20615_(server);
            if (beacon == null) continue;
            beacon.m_7678_(m_20185_() + Math.cos(angle) * radius, m_20186_() + 0.5, m_20189_() + Math.sin(angle) * radius, 0.0f, 0.0f);
            server.m_7967_(beacon); beacons.add(beacon.m_20148_());
        }
        SpecialBeaconOfYesteryearEntity special = ModEntityTypes.BEACON_OF_YESTERYEAR_SPECIAL.get().m_20615_(server);
        if (special != null) {
            double angle = Math.PI * 2.0 * (regularCount % 12) / 12.0;
            double radius = regularCount < 12 ? 6.0 : 10.0;
            special.m_7678_(m_20185_() + Math.cos(angle) * radius, m_20186_() + 0.5, m_20189_() + Math.sin(angle) * radius, 0.0f, 0.0f);
            server.m_7967_(special); beacons.add(special.m_20148_());
        }
    }

    /**
     * Places four portals 35 blocks from the target on the +X, +Z, -X and -Z axes, each turned to
     * face the target, plus a downward portal 15 blocks above the target's head.
     */
    private void spawnPortals() {
        if (!(m_9236_() instanceof ServerLevel server) || !isValidTarget(actionTarget)) return;
        LivingEntity target = actionTarget;
        for (int direction : new int[]{0, 2, 4, 6}) {
            double angle = Math.PI * 2.0 * direction / 8.0;
            double x = target.m_20185_() + Math.cos(angle) * PORTAL_DISTANCE;
            double z = target.m_20189_() + Math.sin(angle) * PORTAL_DISTANCE;
            double dx = target.m_20185_() - x;
            double dz = target.m_20189_() - z;
            float yaw = dx * dx + dz * dz > 1.0E-6 ? (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0f : 0.0f;
            spawnPortal(server, target, new Vec3(x, target.m_20186_(), z), yaw, false);
        }
        double topY = target.m_20186_() + target.m_20206_() + TOP_PORTAL_HEIGHT_ABOVE_HEAD;
        spawnPortal(server, target, new Vec3(target.m_20185_(), topY, target.m_20189_()), 0.0f, true);
    }

    private void spawnPortal(ServerLevel server, LivingEntity target, Vec3 position, float yaw, boolean downward) {
        AmiyaPortalEntity portal = ModEntityTypes.AMIYA_PORTAL.get().m_20615_(server);
        if (portal == null) return;
        portal.initialize(this, target, position, yaw);
        portal.setDownward(downward);
        server.m_7967_(portal);
    }

    /**
     * Whenever world time is a multiple of 60, the next beacon in the list is activated. The 24
     * beacons take 1440 ticks, well inside the 2400-tick event. Lost or unloaded beacon ids still
     * use up their turn.
     */
    private void tickBeaconEvent() {
        if (!(m_9236_() instanceof ServerLevel server) || beaconEndTick < 0) return;
        long now = server.m_46467_();
        if (beaconReleaseIndex < beacons.size() && now % 60 == 0) {
            Entity entity = server.m_8791_(beacons.get(beaconReleaseIndex++));
            boolean activated = false;
            if (entity instanceof SpecialBeaconOfYesteryearEntity special) {
                activated = SpecialBeaconActivationService.activateForAmiya(server, special, m_20148_());
            } else if (entity instanceof BeaconOfYesteryearEntity beacon) {
                activated = BeaconOfYesteryearActivationService.activateForAmiya(server, beacon, m_20148_());
            }
            // After an activation, every mob within 16 blocks that carries the summoned flag and
            // this boss's id as owner is recorded, with special patriots also added to the special
            // set.
            if (activated) server.m_6443_(LivingEntity.class, m_20191_().m_82400_(16.0), living -> living.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned") && living.getPersistentData().m_128403_("TheMassesTravelsAmiyaBeaconOwner") && m_20148_().equals(living.getPersistentData().m_128342_("TheMassesTravelsAmiyaBeaconOwner"))).forEach(living -> {
                summonedMobs.add(living.m_20148_());
                if (living.getPersistentData().m_128471_("TheMassesTravelsAmiyaSpecialBeaconPatriot")) specialSummonedMobs.add(living.m_20148_());
            });
        }
        if (now >= beaconEndTick) concludeBeacons(server);
    }

    /**
     * Discards the beacons and every recorded summon that is still loaded, then empties all three
     * lists.
     */
    private void clearSpawnedBeacons() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        for (UUID id : beacons) { Entity entity = server.m_8791_(id); if (entity != null) entity.m_146870_(); }
        beacons.clear();
        for (UUID id : summonedMobs) { Entity entity = server.m_8791_(id); if (entity != null) entity.m_146870_(); }
        for (UUID id : specialSummonedMobs) { Entity entity = server.m_8791_(id); if (entity != null) entity.m_146870_(); }
        summonedMobs.clear(); specialSummonedMobs.clear();
    }

    /**
     * Collects owned summons again within 128 blocks, so mobs that wandered out of the 16-block
     * activation box are still counted. Each survivor is discarded, and a nonzero count penalises
     * eligible players. The event then closes and the recast time is set.
     */
    private void concludeBeacons(ServerLevel server) {
        server.m_6443_(LivingEntity.class, m_20191_().m_82400_(128.0), living -> living.getPersistentData().m_128403_("TheMassesTravelsAmiyaBeaconOwner") && m_20148_().equals(living.getPersistentData().m_128342_("TheMassesTravelsAmiyaBeaconOwner"))).forEach(living -> { summonedMobs.add(living.m_20148_()); if (living.getPersistentData().m_128471_("TheMassesTravelsAmiyaSpecialBeaconPatriot")) specialSummonedMobs.add(living.m_20148_()); });
        int alive = 0;
        int specialAlive = 0;
        for (UUID id : summonedMobs) {
            Entity entity = server.m_8791_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                alive++;
                if (specialSummonedMobs.contains(id) || living.getPersistentData().m_128471_("TheMassesTravelsAmiyaSpecialBeaconPatriot")) {
                    specialAlive++;
                }
                living.m_146870_();
            }
        }
        if (alive > 0) {
            for (ServerPlayer player : beaconPenaltyPlayers(server)) {
                applyPenalty(player, alive, specialAlive);
            }
        }
        summonedMobs.clear();
        specialSummonedMobs.clear();
        clearSpawnedBeacons();
        beaconEndTick = -1L;
        beaconRecastAvailableAt = server.m_46467_() + BEACON_RECAST_COOLDOWN;
    }

    /**
     * Example: 5 survivors including 1 special give 4 ordinary ones, a max-health penalty of 4 * 2
     * + 10 = 18 and a drain of 4 + 5 = 9. Absorption is zeroed before the drain, and the new
     * penalty adds to any earlier one from this boss.
     */
    private void applyPenalty(Player player, int alive, int specialAlive) {
        int ordinaryAlive = Math.max(0, alive - specialAlive);
        int maxHealthPenalty = ordinaryAlive * 2 + specialAlive * 10;
        int deepBlueDrain = ordinaryAlive + specialAlive * 5;
        player.m_7911_(0.0f);
        VitalsService.tryDrainShieldThenLife(player, deepBlueDrain, "amiya_beacon_conclusion");
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health == null || maxHealthPenalty <= 0) return;
        int totalPenalty = healthPenalties.getOrDefault(player.m_20148_(), 0) + maxHealthPenalty;
        // The modifier id is derived from the boss's own id, so it can be found again after
        // reloads and never collides with another boss's penalty.
        UUID id = UUID.nameUUIDFromBytes((m_20148_() + ":health_penalty").getBytes(StandardCharsets.UTF_8));
        applyFixedMaxHealthPenalty(health, id, totalPenalty);
        // Pulls current health down to the lowered maximum.
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
        healthPenalties.put(player.m_20148_(), totalPenalty);
        healthPenaltyEpochs.put(player.m_20148_(), beaconPenaltyEpoch(player));
    }

    /**
     * Measures how much one point of flat addition actually changes max health, using a temporary
     * probe modifier. The flat amount is then scaled so the final loss equals the penalty. If
     * multipliers raise one point to 1.5, a penalty of 10 becomes -6.67. The penalty is capped at
     * the current max minus 1, so a 20-health player loses at most 19.
     */
    private static void applyFixedMaxHealthPenalty(AttributeInstance health, UUID id, int penalty) {
        health.m_22120_(id);
        double before = health.m_22135_();
        if (penalty <= 0 || before <= 1.0) return;
        UUID probeId = UUID.nameUUIDFromBytes((id + ":probe").getBytes(StandardCharsets.UTF_8));
        health.m_22120_(probeId);
        health.m_22118_(new AttributeModifier(probeId, "amiya_beacon_penalty_probe", 1.0, AttributeModifier.Operation.ADDITION));
        double amplification = health.m_22135_() - before;
        health.m_22120_(probeId);
        if (amplification <= 1.0E-6) return;
        double effectivePenalty = Math.min(penalty, Math.max(0.0, before - 1.0));
        health.m_22118_(new AttributeModifier(id, "amiya_beacon_penalty", -effectivePenalty / amplification, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Eligible players are in this level, neither spectating nor able to build instantly, and
     * within 128 blocks horizontally; height is ignored.
     */
    private List<ServerPlayer> beaconPenaltyPlayers(ServerLevel server) {
        double maxDistanceSqr = 128.0 * 128.0;
        List<ServerPlayer> eligible = new ArrayList<>();
        for (ServerPlayer player : server.m_7654_().m_6846_().m_11314_()) {
            if (player.m_9236_() != server || player.m_5833_() || player.m_150110_().f_35937_) continue;
            double dx = player.m_20185_() - m_20185_();
            double dz = player.m_20189_() - m_20189_();
            if (dx * dx + dz * dz <= maxDistanceSqr) eligible.add(player);
        }
        return eligible;
    }

    /**
     * Only online players get their modifier removed here; the map is cleared for everyone else
     * too.
     */
    private void restorePenalties() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        UUID id = UUID.nameUUIDFromBytes((m_20148_() + ":health_penalty").getBytes(StandardCharsets.UTF_8));
        for (UUID playerId : healthPenalties.keySet()) {
            ServerPlayer player = server.m_7654_().m_6846_().m_11259_(playerId);
            if (player != null && player.m_21051_(Attributes.f_22276_) != null) player.m_21051_(Attributes.f_22276_).m_22120_(id);
        }
        healthPenalties.clear();
        healthPenaltyEpochs.clear();
    }

    /**
     * Runs every 20 ticks. If a player's reset epoch has moved on, the penalty is lifted and
     * forgotten. Otherwise the modifier is reapplied, so the fixed loss holds when other
     * max-health modifiers change. Offline players keep their entries.
     */
    private void tickPenaltyRestore() {
        if (!(m_9236_() instanceof ServerLevel server) || f_19797_ % 20 != 0) return;
        UUID id = UUID.nameUUIDFromBytes((m_20148_() + ":health_penalty").getBytes(StandardCharsets.UTF_8));
        var iterator = healthPenalties.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            ServerPlayer player = server.m_7654_().m_6846_().m_11259_(entry.getKey());
            if (player != null && healthPenaltyEpochs.getOrDefault(entry.getKey(), 0L) != beaconPenaltyEpoch(player)) {
                if (player.m_21051_(Attributes.f_22276_) != null) {
                    player.m_21051_(Attributes.f_22276_).m_22120_(id);
                }
                healthPenaltyEpochs.remove(entry.getKey());
                iterator.remove();
                continue;
            }
            if (player != null && player.m_21051_(Attributes.f_22276_) != null) {
                AttributeInstance health = player.m_21051_(Attributes.f_22276_);
                applyFixedMaxHealthPenalty(health, id, entry.getValue());
                player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
            }
        }
    }

    private static long beaconPenaltyEpoch(Player player) {
        return player.getPersistentData().m_128454_("TheMassesTravelsAmiyaBeaconPenaltyResetEpoch");
    }

    /**
     * Bumping the stored epoch makes every boss lift its penalty from this player on its next
     * one-second check. It is ignored on the client.
     */
    public static void resetBeaconPenaltyState(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        player.getPersistentData().m_128356_("TheMassesTravelsAmiyaBeaconPenaltyResetEpoch", beaconPenaltyEpoch(player) + 1L);
    }

    /**
     * Guarded by spreadingWillSpawned, so the will appears at most once per boss; it starts at the
     * boss's feet, 0.2 blocks down.
     */
    private void spawnSpreadingWill() {
        if (spreadingWillSpawned || !(m_9236_() instanceof ServerLevel server)) return;
        spreadingWillSpawned = true;
        AmiyaSpreadingWillEntity will = ModEntityTypes.AMIYA_SPREADING_WILL.get().m_20615_(server);
        if (will != null) {
            will.initialize(this, m_20185_(), m_20189_(), m_20186_() - 0.2);
            server.m_7967_(will);
        }
    }

    /**
     * Each patch is a 7x7 grid of tiles without its four corners, 45 tiles, centred at a random
     * point 4 to 14 blocks from the boss.
     */
    private void spawnWillZonePatches(int patchCount) {
        for (int patch = 0; patch < patchCount; patch++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = 4.0 + f_19796_.m_188500_() * 10.0;
            double centreX = m_20185_() + Math.cos(angle) * distance;
            double centreZ = m_20189_() + Math.sin(angle) * distance;
            for (int tileX = -3; tileX <= 3; tileX++) {
                for (int tileZ = -3; tileZ <= 3; tileZ++) {
                    if (Math.abs(tileX) == 3 && Math.abs(tileZ) == 3) continue;
                    AmiyaWillZoneEntity zone = ModEntityTypes.AMIYA_WILL_ZONE.get().m_20615_(m_9236_());
                    if (zone == null) continue;
                    zone.initializeAt(this, 600L, centreX, centreZ, tileX, tileZ);
                    m_9236_().m_7967_(zone);
                }
            }
        }
    }

    private void tickWillZone() {
        if (zoneEndTick < 0 || !(m_9236_() instanceof ServerLevel server)) return;
        if (server.m_46467_() >= zoneEndTick) zoneEndTick = -1L;
    }

    /**
     * The first server tick turns the relative delay into an absolute tick; from then on a reload
     * keeps the saved deadline.
     */
    private void tickDelayedWillSpread() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        if (willSpreadStartTick < 0) willSpreadStartTick = server.m_46467_() + WILL_SPREAD_DELAY;
        if (!spreadingWillSpawned && server.m_46467_() >= willSpreadStartTick) spawnSpreadingWill();
    }

    /**
     * The hit is 20% of the victim's max health, and only a landed hit marks.
     */
    void applyWillZoneDamage(LivingEntity victim) {
        if (!isValidTarget(victim)) return;
        if (victim.m_6469_(damage(ModDamageTypes.AMIYA_BOLT), victim.m_21233_() * 0.20f)) applyMark(victim);
    }

    /**
     * Each damage kind is applied only when positive, and one landed hit is enough for a mark.
     */
    private void hurtMarked(LivingEntity target, float normal, float magic, float trueDamage) {
        if (!isValidTarget(target)) return;
        boolean hit = false;
        if (normal > 0f) hit |= target.m_6469_(m_269291_().m_269333_(this), normal);
        if (magic > 0f) hit |= target.m_6469_(damage(ModDamageTypes.AMIYA_MAGIC), magic);
        if (trueDamage > 0f) hit |= target.m_6469_(damage(ModDamageTypes.AMIYA_BOLT), trueDamage);
        if (hit) applyMark(target);
    }

    /**
     * Counts stacks from the effect's amplifier. The first mark gives amplifier 0 and the second
     * amplifier 1. The third removes the effect and deals 6%, 4% and 2% of max health as plain,
     * magic and bolt damage. Reapplying refreshes the 120-tick duration.
     */
    public void applyMark(LivingEntity target) {
        if (!isValidTarget(target)) return;
        int stacks = target.m_21023_(ModMobEffects.CINDER_FINALE.get())
                ? target.m_21124_(ModMobEffects.CINDER_FINALE.get()).m_19564_() + 1 : 0;
        if (++stacks < 3) {
            target.m_147207_(new MobEffectInstance(ModMobEffects.CINDER_FINALE.get(), MARK_DURATION, stacks - 1, false, true, true), this);
            return;
        }
        target.m_21195_(ModMobEffects.CINDER_FINALE.get());
        target.m_6469_(m_269291_().m_269333_(this), target.m_21233_() * 0.06f);
        target.m_6469_(damage(ModDamageTypes.AMIYA_MAGIC), target.m_21233_() * 0.04f);
        target.m_6469_(damage(ModDamageTypes.AMIYA_BOLT), target.m_21233_() * 0.02f);
    }

    /**
     * Looks the damage type up in the level's registry each call and tags the source with this
     * boss.
     */
    public DamageSource damage(ResourceKey<DamageType> key) {
        Holder<DamageType> holder = m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        return new AmiyaDamageSource(holder, this);
    }

    private List<Player> playersIn(Vec3 centre, double radius) {
        return m_9236_().m_6443_(Player.class,
                new AABB(centre, centre).m_82377_(radius, 12.0, radius), this::isValidTarget);
    }

    /**
     * Players count unless spectating or able to build instantly. Narrator-faction entities never
     * count. An owned entity with a player owner counts only if that owner would, and any other
     * living entity except the boss itself counts.
     */
    public boolean isValidTarget(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || target == this) return false;
        if (target instanceof Player player) return !player.m_5833_() && !player.m_150110_().f_35937_;
        if (NarratorFactionService.isNarrator(target)) return false;
        if (target instanceof OwnableEntity ownable
                && ownable.m_269323_() instanceof Player owner) return !owner.m_5833_() && !owner.m_150110_().f_35937_;
        return true;
    }

    // Health reductions that bypass hurt() are capped per call, and cut further while no skill is running.
    @Override
    public void m_21153_(float requestedHealth) {
        // Both flags are set around super.hurt(), the uncapped one also around loading. Losses
        // that come through the damage path have already been scaled and are not reduced a second
        // time here. The generic-kill damage type lifts even the hurt() cap.
        if (!m_9236_().f_46443_ && !applyingDamageHealthMutation && !allowingUncappedHealthMutation
                && requestedHealth < m_21223_()) {
            // Example: a direct write from 1000 to 900 gives a loss of min(100, 25) = 25. With no
            // skill running that becomes 25 * 0.2 = 5, so health is set to 995; during a skill it
            // is 975.
            float directLoss = Math.min(m_21223_() - requestedHealth, MAX_DAMAGE_PER_HIT);
            if (activeSkill == null) directLoss *= 0.2f;
            requestedHealth = m_21223_() - directLoss;
        }
        super.m_21153_(requestedHealth);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Example at above half health with a target and 100 incoming: 100 * 0.08 = 8. The third
        // hit from one attacker in its window gives 8 * 0.2 = 1.6. Without a target the first
        // factor 0.1 makes it 0.8. Generic-kill damage skips all of this.
        if (!m_9236_().f_46443_ && !source.m_276093_(DamageTypes.f_286979_)) {
            if (m_5448_() == null) amount *= 0.1f;
            boolean lowHealth = m_21223_() <= m_21233_() * LOW_HEALTH_THRESHOLD;
            amount *= lowHealth ? LOW_HEALTH_DAMAGE_TAKEN_MULTIPLIER : NORMAL_DAMAGE_TAKEN_MULTIPLIER;
            Entity attacker = source.m_7639_();
            if (attacker != null) {
                // Rapid consecutive hits from one attacker within a short window are reduced.
                HitWindow window = rapidHits.computeIfAbsent(attacker.m_20148_(), ignored -> new HitWindow());
                // A window lasts from its first hit through the next 10 ticks; the first two hits
                // in it are untouched, and every later one is cut.
                if (window.until < m_9236_().m_46467_()) window.reset(m_9236_().m_46467_());
                if (++window.hits >= 3) amount *= 0.2f;
            }
            amount = Math.min(amount, MAX_DAMAGE_PER_HIT);
        }
        boolean forceDeath = source.m_276093_(DamageTypes.f_286979_);
        // The flags are cleared in finally, so an exception in the parent damage code cannot leave
        // later direct health writes uncapped.
        applyingDamageHealthMutation = true;
        allowingUncappedHealthMutation = forceDeath;
        boolean hurt;
        try {
            hurt = super.m_6469_(source, amount);
        } finally {
            applyingDamageHealthMutation = false;
            allowingUncappedHealthMutation = false;
        }
        if (hurt && !m_9236_().f_46443_) {
            if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
                // Only hits that land refresh an attacker's 600-tick aggressor status.
                aggressors.put(attacker.m_20148_(), m_9236_().m_46467_() + 600L);
            }
            // The hurt animation is suppressed during skills so it does not cut off the casting
            // animation.
            if (activeSkill == null) triggerAnimation("hurt");
        }
        return hurt;
    }

    /**
     * Hit counter for one attacker, with the last world tick its window covers.
     */
    private static final class HitWindow { long until; int hits; void reset(long now) { until = now + 10; hits = 0; } }

    /**
     * Turns the body, head and view to the target horizontally and levels the pitch; it does
     * nothing when the two share X and Z.
     */
    private void face(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_(); double dz = target.m_20189_() - m_20189_();
        if (dx * dx + dz * dz <= 1.0E-6) return;
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0f;
        m_146922_(yaw); f_20883_ = yaw; f_20885_ = yaw;
        m_146926_(0.0f);
    }

    private double horizontalDistanceSqr(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_(); double dz = target.m_20189_() - m_20189_();
        return dx * dx + dz * dz;
    }

    /**
     * Lands 2.5 blocks along the reverse of the target's look vector, then drops to a floor found
     * below the target's feet. The vertical part of the look vector only shifts the point before
     * that drop.
     */
    private void teleportBehind(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return;
        Vec3 destination = target.m_20182_().m_82546_(target.m_20154_().m_82541_().m_82490_(2.5));
        teleportIfClear(groundedTeleportPosition(destination, target.m_20186_()));
    }

    private void teleportInFront(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return;
        Vec3 destination = target.m_20182_().m_82549_(target.m_20154_().m_82541_().m_82490_(2.5));
        teleportIfClear(groundedTeleportPosition(destination, target.m_20186_()));
    }

    /**
     * Jumps 8 blocks straight away from the target, vertical part included, and stops short at the
     * first collision.
     */
    private void retreatFrom(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) return;
        teleportIfClear(m_20182_().m_82549_(m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(8.0)));
    }

    /**
     * Scans 17 levels down from startY for a solid floor with three open blocks above it. If none
     * is found, the anchor's height is used.
     */
    private Vec3 groundedTeleportPosition(Vec3 desired, double startY) {
        int x = Mth.m_14107_(desired.f_82479_);
        int z = Mth.m_14107_(desired.f_82481_);
        int y = Mth.m_14107_(startY);
        for (int offset = 0; offset <= 16; offset++, y--) {
            BlockPos floor = new BlockPos(x, y - 1, z);
            if (!m_9236_().m_8055_(floor).m_280555_()) continue;
            if (!m_9236_().m_8055_(new BlockPos(x, y, z)).m_280555_()
                    && !m_9236_().m_8055_(new BlockPos(x, y + 1, z)).m_280555_()
                    && !m_9236_().m_8055_(new BlockPos(x, y + 2, z)).m_280555_()) {
                return new Vec3(desired.f_82479_, y, desired.f_82481_);
            }
        }
        return new Vec3(desired.f_82479_, anchor.f_82480_, desired.f_82481_);
    }

    /**
     * Moves the bounding box along the requested segment in 0.2-block steps and stops at the
     * last step that stays inside the world border without colliding. The teleport is shortened
     * to that point, or refused if it would move no further than 0.05 blocks.
     */
    private boolean teleportIfClear(Vec3 destination) {
        Vec3 start = m_20182_();
        Vec3 path = destination.m_82546_(start);
        double length = path.m_82553_();
        if (length < 1.0E-4) return false;
        Vec3 direction = path.m_82490_(1.0 / length);
        double furthest = 0.0;
        // Steps are 0.2 blocks long, and a small tolerance lets the last step reach the exact end
        // point. Any blocked step ends the scan, so the boss never passes through a wall to a free
        // spot beyond it.
        for (double travelled = 0.2; travelled <= length + 1.0E-6; travelled += 0.2) {
            Vec3 candidate = start.m_82549_(direction.m_82490_(travelled));
            AABB candidateBox = m_20191_().m_82383_(candidate.m_82546_(start));
            if (!m_9236_().m_6857_().m_61935_(candidateBox) || !m_9236_().m_45756_(this, candidateBox)) break;
            furthest = Math.min(travelled, length);
        }
        if (furthest <= 0.05) return false;
        Vec3 candidate = start.m_82549_(direction.m_82490_(furthest));
        m_6034_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
        return true;
    }

    /**
     * Rotates about the vertical axis and normalises the result, so callers always get a unit
     * direction even from an unnormalised input.
     */
    private static Vec3 rotateY(Vec3 value, double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new Vec3(value.f_82479_ * cos - value.f_82481_ * sin, value.f_82480_, value.f_82479_ * sin + value.f_82481_ * cos).m_82541_();
    }

    /**
     * The boss bar is shown to players when they start tracking the boss and hidden when they
     * stop.
     */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); bossEvent.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bossEvent.m_6539_(player); }
    /**
     * Sends a start packet to valid players newly within range and a stop packet to those who have
     * left, then stores the new set. Players who are offline are skipped but still dropped from
     * the set.
     */
    private void updateMusicAudience() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        Set<UUID> nearby = m_9236_().m_6443_(Player.class, m_20191_().m_82377_(TARGET_SEARCH_RANGE, 12.0, TARGET_SEARCH_RANGE), this::isValidTarget)
                .stream().map(Player::m_20148_).collect(Collectors.toSet());
        for (UUID playerId : nearby) {
            if (!musicPlayers.contains(playerId)) {
                ServerPlayer player = server.m_7654_().m_6846_().m_11259_(playerId);
                if (player != null) ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AmiyaBossMusicS2CPacket(true));
            }
        }
        for (UUID playerId : new HashSet<>(musicPlayers)) {
            if (!nearby.contains(playerId)) {
                ServerPlayer player = server.m_7654_().m_6846_().m_11259_(playerId);
                if (player != null) ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AmiyaBossMusicS2CPacket(false));
            }
        }
        musicPlayers.clear(); musicPlayers.addAll(nearby);
    }
    private void stopMusicAudience() {
        if (!(m_9236_() instanceof ServerLevel server)) return;
        for (UUID playerId : musicPlayers) {
            ServerPlayer player = server.m_7654_().m_6846_().m_11259_(playerId);
            if (player != null) ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AmiyaBossMusicS2CPacket(false));
        }
        musicPlayers.clear();
    }

    /**
     * Returning false keeps the boss from despawning by distance.
     */
    @Override public boolean m_6785_(double distance) { return false; }
    @Override public void m_7023_(Vec3 vector) { super.m_7023_(vector); }
    /**
     * The boss never takes fall damage.
     */
    @Override public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    /**
     * On the first death tick, the die animation is triggered directly rather than through the
     * synced string. On tick 15, on the server only, the killer earns the advancement, the
     * encounter is cleaned up, loot drops and the entity is removed as killed.
     */
    @Override
    protected void m_6153_() {
        if (++f_20919_ == 1) triggerAnim("animation_controller", "die");
        if (f_20919_ >= 15 && !m_9236_().f_46443_) {
            if (m_21232_() instanceof ServerPlayer killer) ModAdvancementService.grant(killer, "story/amiya_defeated");
            cleanupEncounter();
            m_19983_(new ItemStack(ModItems.AMIYA_BOSS_THEME_DISC.get()));
            m_19983_(new ItemStack(ModItems.FINALE_RESONANCE.get(), finaleResonanceDropCount()));
            m_19983_(new ItemStack(ModItems.CIVILIZATION.get()));
            m_19983_(new ItemStack(ModItems.QIYU_SMITHING_TEMPLATE.get()));
            // The true-reduction book gets a random level from 1 to 3.
            m_19983_(EnchantedBookItem.m_41161_(new EnchantmentInstance(ModEnchantments.TRUE_REDUCTION.get(), 1 + f_19796_.m_188503_(3))));
            ItemStack randomBook = createHighLevelRandomEnchantedBook();
            if (!randomBook.m_41619_()) m_19983_(randomBook);
            // A 25% chance of an extra annihilation book.
            if (f_19796_.m_188501_() < 0.25f) m_19983_(EnchantedBookItem.m_41161_(new EnchantmentInstance(ModEnchantments.ANNIHILATION.get(), 1)));
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /**
     * Candidates must pass the first enchantment filter, fail the second and have a max level of
     * at least 4. A max of 4 always gives level 4; higher maxima give 4 or 5. With no candidates,
     * the empty stack is returned and the caller drops nothing.
     */
    private ItemStack createHighLevelRandomEnchantedBook() {
        List<Enchantment> candidates = ForgeRegistries.ENCHANTMENTS.getValues().stream()
                .filter(Enchantment::m_6592_)
                .filter(enchantment -> !enchantment.m_6589_())
                .filter(enchantment -> enchantment.m_6586_() >= 4)
                .toList();
        if (candidates.isEmpty()) {
            return ItemStack.f_41583_;
        }
        Enchantment enchantment = candidates.get(f_19796_.m_188503_(candidates.size()));
        int level = enchantment.m_6586_() == 4 ? 4 : 4 + f_19796_.m_188503_(2);
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, level));
    }

    /**
     * Drops 4 to 6, plus 1 at a multiplier of 1.15 or more and 2 at 1.35 or more: a 1.2 variant
     * drops 5 to 7. A missing key reads as zero, so no bonus is added.
     */
    private int finaleResonanceDropCount() {
        float ritualMultiplier = getPersistentData().m_128457_(DATA_ENDING_VARIANT);
        int bonus = ritualMultiplier >= 1.35F ? 2 : ritualMultiplier >= 1.15F ? 1 : 0;
        return 4 + f_19796_.m_188503_(3) + bonus;
    }

    /**
     * Lifts player penalties, stops the music, clears beacons and summons, removes the owned will,
     * zone and portal entities, and notifies the altar block entity.
     */
    private void cleanupEncounter() {
        if (encounterCleaned || m_9236_().f_46443_) return;
        encounterCleaned = true;
        restorePenalties();
        stopMusicAudience();
        clearSpawnedBeacons();
        if (m_9236_() instanceof ServerLevel server) {
            AmiyaSpreadingWillEntity.removeOwnedEntities(server, m_20148_());
            AmiyaWillZoneEntity.removeOwnedEntities(server, m_20148_());
            AmiyaPortalEntity.removeOwnedEntities(server, m_20148_());
        }
        AllOrNothingBlockEntity.onSummonedAmiyaDefeated(this);
    }

    /**
     * Chunk unloads skip cleanup, so a boss that is only unloaded keeps its penalties, beacons and
     * summons for when it loads again.
     */
    @Override public void m_142687_(RemovalReason reason) {
        if (!m_9236_().f_46443_ && reason != RemovalReason.UNLOADED_TO_CHUNK) cleanupEncounter();
        super.m_142687_(reason);
    }

    /**
     * The variant multiplier and the encounter state are written to the tag, with penalties stored
     * as player, amount and epoch records.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_(TAG_ENDING_VARIANT, endingVariantMultiplier());
        tag.m_128347_("AmiyaAnchorX", anchor.f_82479_); tag.m_128347_("AmiyaAnchorY", anchor.f_82480_); tag.m_128347_("AmiyaAnchorZ", anchor.f_82481_); tag.m_128379_("AmiyaAnchorSet", anchorSet); tag.m_128379_("AmiyaThreshold66", threshold66); tag.m_128379_("AmiyaThreshold33", threshold33); tag.m_128379_("AmiyaSkillStarted", skillStarted); tag.m_128379_("AmiyaSpreadingWillSpawned", spreadingWillSpawned); tag.m_128405_("AmiyaNoValidPlayerTicks", noValidPlayerTicks); tag.m_128379_("AmiyaPendingDimensionReset", pendingDimensionReset);
        tag.m_128356_("AmiyaBeaconEnd", beaconEndTick); tag.m_128356_("AmiyaBeaconRecastAt", beaconRecastAvailableAt); tag.m_128356_("AmiyaWillSpreadStart", willSpreadStartTick); tag.m_128356_("AmiyaZoneEnd", zoneEndTick);
        tag.m_128365_("AmiyaBeaconEntities", writeUuids(beacons));
        tag.m_128365_("AmiyaBeaconSummons", writeUuids(summonedMobs));
        tag.m_128365_("AmiyaSpecialBeaconSummons", writeUuids(specialSummonedMobs));
        ListTag penalties = new ListTag();
        for (var entry : healthPenalties.entrySet()) {
            CompoundTag penalty = new CompoundTag();
            penalty.m_128362_("Player", entry.getKey());
            penalty.m_128405_("Amount", entry.getValue());
            penalty.m_128356_("Epoch", healthPenaltyEpochs.getOrDefault(entry.getKey(), 0L));
            penalties.add(penalty);
        }
        tag.m_128365_("AmiyaHealthPenalties", penalties);
    }

    @Override public void m_7378_(CompoundTag tag) {
        // The saved health is restored as it was, without the cap on direct health losses.
        allowingUncappedHealthMutation = true;
        super.m_7378_(tag);
        allowingUncappedHealthMutation = false;
        // A missing anchor flag leaves anchorSet false, so the next tick recaptures the anchor
        // from the current position.
        anchorSet = tag.m_128471_("AmiyaAnchorSet");
        anchor = anchorSet ? new Vec3(tag.m_128459_("AmiyaAnchorX"), tag.m_128459_("AmiyaAnchorY"), tag.m_128459_("AmiyaAnchorZ")) : Vec3.f_82478_;
        threshold66 = tag.m_128471_("AmiyaThreshold66");
        threshold33 = tag.m_128471_("AmiyaThreshold33");
        skillStarted = tag.m_128471_("AmiyaSkillStarted");
        spreadingWillSpawned = tag.m_128471_("AmiyaSpreadingWillSpawned");
        // Clamped to 0..40, so a bad saved value cannot push past the grace period.
        noValidPlayerTicks = Math.max(0, Math.min(NO_PLAYER_GRACE_TICKS, tag.m_128451_("AmiyaNoValidPlayerTicks")));
        pendingDimensionReset = tag.m_128471_("AmiyaPendingDimensionReset");
        // A missing end tick means no beacon event is running.
        beaconEndTick = tag.m_128441_("AmiyaBeaconEnd") ? tag.m_128454_("AmiyaBeaconEnd") : -1L;
        beaconRecastAvailableAt = tag.m_128454_("AmiyaBeaconRecastAt");
        willSpreadStartTick = tag.m_128441_("AmiyaWillSpreadStart") ? tag.m_128454_("AmiyaWillSpreadStart") : -1L;
        zoneEndTick = tag.m_128454_("AmiyaZoneEnd");
        // A tag without the spreading-will flag drops any saved spread deadline, so the delay
        // starts again on the next tick.
        if (!tag.m_128441_("AmiyaSpreadingWillSpawned") && willSpreadStartTick >= 0L) willSpreadStartTick = -1L;
        readUuids(tag.m_128437_("AmiyaBeaconEntities", 10), beacons);
        readUuids(tag.m_128437_("AmiyaBeaconSummons", 10), summonedMobs);
        readUuids(tag.m_128437_("AmiyaSpecialBeaconSummons", 10), specialSummonedMobs);
        healthPenalties.clear(); healthPenaltyEpochs.clear();
        for (Tag value : tag.m_128437_("AmiyaHealthPenalties", 10)) {
            if (value instanceof CompoundTag penalty && penalty.m_128403_("Player")) {
                UUID playerId = penalty.m_128342_("Player");
                healthPenalties.put(playerId, penalty.m_128451_("Amount"));
                healthPenaltyEpochs.put(playerId, penalty.m_128454_("Epoch"));
            }
        }
        // Reapplied without a refill so the health just loaded is kept.
        applyVariant(resolveEndingVariant(tag), false);
    }

    /**
     * Prefers the value in the saved tag, then persistent data, then 1.
     */
    private float resolveEndingVariant(CompoundTag tag) {
        if (tag.m_128441_(TAG_ENDING_VARIANT)) {
            return tag.m_128457_(TAG_ENDING_VARIANT);
        }
        if (getPersistentData().m_128441_(DATA_ENDING_VARIANT)) {
            return getPersistentData().m_128457_(DATA_ENDING_VARIANT);
        }
        return 1.0f;
    }

    private static ListTag writeUuids(Iterable<UUID> ids) {
        ListTag values = new ListTag();
        for (UUID id : ids) { CompoundTag value = new CompoundTag(); value.m_128362_("Id", id); values.add(value); }
        return values;
    }

    /**
     * Entries that are not compounds or lack an Id are skipped, and the destination is cleared
     * first so a reload never merges with stale ids.
     */
    private static void readUuids(ListTag values, Collection<UUID> destination) {
        destination.clear();
        for (Tag value : values) if (value instanceof CompoundTag compound && compound.m_128403_("Id")) destination.add(compound.m_128342_("Id"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // While nothing is triggered, the controller loops move when the entity is moving and
        // default otherwise. Each triggerable name here must match a name that triggerAnimation or
        // animationNameFor sends.
        AnimationController<AmiyaBossEntity> controller = new AnimationController<>(this, "animation_controller", 0, state -> state.setAndContinue(state.isMoving() ? MOVE : IDLE));
        controller.triggerableAnim("attack", ATTACK); controller.triggerableAnim("blink", BLINK);
        controller.triggerableAnim("hurt", HURT); controller.triggerableAnim("cast_bolt", CAST_BOLT);
        controller.triggerableAnim("cast_wave", CAST_WAVE); controller.triggerableAnim("cast_tools", CAST_TOOLS);
        controller.triggerableAnim("cast_ring", CAST_RING); controller.triggerableAnim("cast_sword_rain", CAST_SWORD_RAIN);
        controller.triggerableAnim("threshold", THRESHOLD); controller.triggerableAnim("die", DIE);
        controller.triggerableAnim("threaten", THREATEN);
        controllers.add(controller);
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
