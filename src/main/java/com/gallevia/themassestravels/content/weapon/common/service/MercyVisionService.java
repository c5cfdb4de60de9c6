/*
 * Runs the server side of the Mercy Vision weapon: rate-limited primary fire, an area skill that
 * opens a timed true mode, a two-attribute slow on skill hits, damage scaling, and a follow-up
 * effect from bolt damage. State lives in NBT keys of the player's or target's persistent data.
 * Most keys hold absolute end times compared with the level's time value, so true mode, the fire
 * cooldown and the debuff expire by comparison rather than by counting down. activateSkill resets
 * and refills STACKS and sets TRUE_END, and modifyDamage and scaledDamage read both. A slow added
 * by applyDebuff is only removed in tickEntity, so that method must run for slowed entities.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.damage.MercyVisionDamageSource;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.content.weapon.common.entity.MercyVisionBoltEntity;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * 服务端逻辑：连续射击、真实模式、范围技能、目标减速 debuff tick 和伤害回血。
 */
public final class MercyVisionService {
    /**
     * Passed with the item when the skill succeeds; activateSkill checks the same item against
     * m_36335_() before doing anything else.
     */
    public static final int COOLDOWN_TICKS = 1200;
    /**
     * Used both for the TRUE_END time and for the MERCY_VISION effect length, and both are set in
     * the same call.
     */
    public static final int TRUE_DURATION_TICKS = 700;

    /**
     * Raw amount passed with each skill hit; for MercyVisionDamageSource hits, modifyDamage can
     * scale it further.
     */
    private static final float SKILL_DAMAGE = 34.0F;
    private static final String TRUE_END = "TheMassesTravelsMercyVisionTrueEnd";
    /**
     * Fixed UUIDs let applyDebuff detect a modifier it already added, and let tickEntity remove
     * exactly that modifier.
     */
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("3eaf3bb2-3d4e-4d29-b1a8-12c1a1168a01");
    private static final UUID MOVEMENT_SPEED_UUID = UUID.fromString("5ebbf8b4-c4f0-4cbf-8c3e-4c2d8b7b2b02");
    private static final String DEBUFF_END = "TheMassesTravelsMercyVisionDebuffEnd";
    private static final String FIRE_COOLDOWN = "TheMassesTravelsMercyVisionFireCooldown";
    /**
     * Skill hit count, capped at 5; each stack adds 30% to true-mode damage in scaledDamage.
     */
    private static final String STACKS = "TheMassesTravelsMercyVisionStacks";

    private MercyVisionService() {
    }

    /**
     * Shared with createAttackSource, which turns the chosen key into a registry holder.
     */
    public static ResourceKey<DamageType> damageType(boolean trueDamage) {
        return trueDamage ? ModDamageTypes.FINALE_TOOL_TRUE : ModDamageTypes.FINALE_MAGIC;
    }

    public static boolean isMercyVision(Player player) {
        return player.m_21205_().m_150930_(ModItems.MERCY_VISION.get());
    }

    /**
     * Primary fire is rate-limited by an absolute time stored in FIRE_COOLDOWN, so it never
     * touches the item cooldown that gates activateSkill.
     */
    public static void firePrimary(ServerPlayer player) {
        if (player.m_5833_() || !isMercyVision(player)) {
            return;
        }
        long now = player.m_284548_().m_46467_();
        // An absent key reads as 0, so the first shot is never blocked.
        if (player.getPersistentData().m_128454_(FIRE_COOLDOWN) > now) {
            return;
        }
        // Example: if the attribute read by firingIntervalTicks is 14, the interval is 18, so the
        // next shot is allowed once now has advanced by 18.
        player.getPersistentData().m_128356_(FIRE_COOLDOWN, now + firingIntervalTicks(player));
        // Candidates come from the player's box grown by 12 on every side, are filtered by
        // validTarget and are sorted ascending by player::m_20280_. Only the true-mode branch uses
        // this list.
        List<LivingEntity> targets = player.m_284548_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(12),
                        entity -> validTarget(player, entity))
                .stream()
                .sorted(Comparator.comparingDouble(player::m_20280_))
                .toList();
        boolean trueMode = isTrueMode(player);
        if (trueMode) {
            fireTrueModeVolley(player, targets);
        } else {
            player.m_284548_().m_7967_(new MercyVisionBoltEntity(player.m_284548_(), player, isTrueMode(player)));
        }
        player.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Returns false with no side effects when a check fails. Once past the checks it always
     * returns true, and it starts the cooldown and true mode even if nothing was hit.
     */
    public static boolean activateSkill(ServerPlayer player) {
        if (player.m_5833_() || !isMercyVision(player) || player.m_36335_().m_41519_(ModItems.MERCY_VISION.get())) {
            return false;
        }
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 origin = player.m_146892_();
        // STACKS is zeroed before hits are counted, so after this call it equals min(5, hits)
        // rather than a total across several skill uses.
        player.getPersistentData().m_128405_(STACKS, 0);
        // Broad phase: the player's box grown by 4 horizontally and 2 vertically, then shifted 2.5
        // along the look vector to sit over the 5-long beam tested below.
        AABB broad = player.m_20191_().m_82377_(4.0, 2.0, 4.0).m_82383_(look.m_82490_(2.5));
        // nearest uses the same 12-wide search as firePrimary, whether or not it is inside the
        // beam; it is only used for the LastTarget key.
        LivingEntity nearest = player.m_284548_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(12),
                        entity -> validTarget(player, entity))
                .stream()
                .min((first, second) -> Double.compare(player.m_20280_(first), player.m_20280_(second)))
                .orElse(null);
        int hits = 0;
        for (LivingEntity target : player.m_284548_().m_45976_(LivingEntity.class, broad)) {
            if (!validTarget(player, target)) {
                continue;
            }
            // Narrow phase from origin to the target's mid-height point: forward is the projection
            // on look, and lateral is the perpendicular remainder. Example: a target 3 ahead and 1
            // to the side gives forward 3 and lateral length 1 and is hit; one 6 ahead fails the
            // 5.0 limit.
            Vec3 relative = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(origin);
            double forward = relative.m_82526_(look);
            Vec3 lateral = relative.m_82546_(look.m_82490_(forward));
            if (forward < 0 || forward > 5.0 || lateral.m_82553_() > 1.5 || Math.abs(relative.f_82480_) > 1.5) {
                continue;
            }
            // isTrueMode is read before TRUE_END is set below, so skill hits are true damage only
            // when true mode was already running from an earlier activation.
            DamageSource source = createAttackSource(player, isTrueMode(player));
            if (target.m_6469_(source, SKILL_DAMAGE)) {
                // The debuff is applied only when the damage call returns true, and it ends 200
                // ticks after the current time value.
                applyDebuff(target, player.m_284548_().m_46467_() + 200L);
                hits++;
            }
        }
        player.m_36335_().m_41524_(ModItems.MERCY_VISION.get(), COOLDOWN_TICKS);
        player.getPersistentData().m_128356_(TRUE_END, player.m_284548_().m_46467_() + TRUE_DURATION_TICKS);
        player.m_7292_(new MobEffectInstance(ModMobEffects.MERCY_VISION.get(), TRUE_DURATION_TICKS, 0, false, true, true));
        if (hits > 0) {
            int stacks = Math.min(5, player.getPersistentData().m_128451_(STACKS) + hits);
            player.getPersistentData().m_128405_(STACKS, stacks);
        }
        if (nearest != null) {
            // Stores a value taken from nearest under a literal key that clearPlayerState also
            // removes.
            player.getPersistentData().m_128405_("TheMassesTravelsMercyVisionLastTarget", nearest.m_19879_());
        }
        return true;
    }

    /**
     * Rejects every Player and the shooter itself, as well as anything failing the m_6084_ or
     * m_6779_ checks. Faction rules are then left to LateranoFactionService.canDamage.
     */
    private static boolean validTarget(Player player, LivingEntity target) {
        return !(target instanceof Player) && target != player && target.m_6084_()
                && player.m_6779_(target) && LateranoFactionService.canDamage(player, target);
    }

    private static void fireAt(ServerPlayer player, LivingEntity target) {
        fireAt(player, target, null);
    }

    /**
     * Always builds a true-damage bolt and aims it with shootAt. ignoredTarget is handed to
     * bolt.ignoreTarget only when it is non-null.
     */
    private static void fireAt(ServerPlayer player, LivingEntity target, @Nullable LivingEntity ignoredTarget) {
        MercyVisionBoltEntity bolt = new MercyVisionBoltEntity(player.m_284548_(), player, true);
        if (ignoredTarget != null) {
            bolt.ignoreTarget(ignoredTarget);
        }
        bolt.shootAt(target);
        player.m_284548_().m_7967_(bolt);
    }

    /**
     * Spawns a bolt with no explicit target, unlike fireAt, which calls shootAt.
     */
    private static void fireCrosshair(ServerPlayer player, boolean trueDamage) {
        player.m_284548_().m_7967_(new MercyVisionBoltEntity(player.m_284548_(), player, trueDamage));
    }

    /**
     * One crosshair bolt is always fired. With two or more targets, a second bolt goes to the
     * first list entry that isn't the crosshair target. Example: with targets [A, B] and B nearest
     * the crosshair, the extra bolt goes to A and ignores B. If no target is ahead, aimedTarget is
     * null, so the extra bolt goes to A with nothing ignored.
     */
    private static void fireTrueModeVolley(ServerPlayer player, List<LivingEntity> targets) {
        fireCrosshair(player, true);
        if (targets.size() < 2) {
            return;
        }
        LivingEntity aimedTarget = findCrosshairTarget(player, targets);
        LivingEntity extraTarget = targets.stream()
                .filter(target -> target != aimedTarget)
                .findFirst()
                .orElse(null);
        if (extraTarget != null) {
            fireAt(player, extraTarget, aimedTarget);
        }
    }

    /**
     * Only targets whose position has a positive dot product with look from the eye qualify. Among
     * them it picks the smallest 1 minus the cosine of the angle to each target's m_146892_ point,
     * where 0 is dead centre and 1 is perpendicular. Returns null when none qualify.
     */
    private static LivingEntity findCrosshairTarget(ServerPlayer player, List<LivingEntity> targets) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        return targets.stream()
                .filter(target -> target.m_20182_().m_82546_(eye).m_82526_(look) > 0)
                .min(Comparator.comparingDouble(target -> {
                    Vec3 direction = target.m_146892_().m_82546_(eye).m_82541_();
                    return 1.0 - direction.m_82526_(look);
                }))
                .orElse(null);
    }

    /**
     * MULTIPLY_TOTAL with -0.60 multiplies the final attribute value by 0.4, so 0.3 becomes 0.12.
     * Each modifier is added only when its UUID is absent, so repeated hits push back the end time
     * without stacking the slow.
     */
    private static void applyDebuff(LivingEntity target, long end) {
        target.getPersistentData().m_128356_(DEBUFF_END, end);
        AttributeInstance attack = target.m_21051_(Attributes.f_22283_);
        if (attack != null && attack.m_22111_(ATTACK_SPEED_UUID) == null) {
            attack.m_22118_(new AttributeModifier(ATTACK_SPEED_UUID, "Mercy Vision attack slow",
                    -0.60, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        AttributeInstance move = target.m_21051_(Attributes.f_22279_);
        if (move != null && move.m_22111_(MOVEMENT_SPEED_UUID) == null) {
            move.m_22118_(new AttributeModifier(MOVEMENT_SPEED_UUID, "Mercy Vision movement slow",
                    -0.60, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * A missing DEBUFF_END reads as 0 and is ignored. Once the time value reaches the end, the key
     * and both UUID modifiers are removed, and removing a modifier that isn't present is harmless.
     */
    public static void tickEntity(LivingEntity entity) {
        long end = entity.getPersistentData().m_128454_(DEBUFF_END);
        if (end > 0L && entity.m_9236_().m_46467_() >= end) {
            entity.getPersistentData().m_128473_(DEBUFF_END);
            AttributeInstance attack = entity.m_21051_(Attributes.f_22283_);
            if (attack != null) {
                attack.m_22120_(ATTACK_SPEED_UUID);
            }
            AttributeInstance move = entity.m_21051_(Attributes.f_22279_);
            if (move != null) {
                move.m_22120_(MOVEMENT_SPEED_UUID);
            }
        }
    }

    /**
     * True while TRUE_END lies after the current time value; an absent key reads as 0 and gives
     * false.
     */
    public static boolean isTrueMode(Player player) {
        return player.getPersistentData().m_128454_(TRUE_END) > player.m_9236_().m_46467_();
    }

    /**
     * Every 10 points of the attribute above 4 cut the 20-tick base by 10%, up to 80%. Example: 14
     * gives reduction 0.10 and ceil(18.0) = 18. A value of 84 or more reaches the cap at 4 ticks,
     * and 4 or less keeps 20. The result is never below 1.
     */
    private static int firingIntervalTicks(Player player) {
        double bonus = Math.max(0.0, player.m_21133_(Attributes.f_22283_) - 4.0);
        double reduction = Math.min(0.80, bonus / 10.0 * 0.10);
        return Math.max(1, (int) Math.ceil(20.0 * (1.0 - reduction)));
    }

    /**
     * Removes every persistent key this class writes on the player, along with the item's cooldown
     * entry and the MERCY_VISION effect.
     */
    public static void clearPlayerState(ServerPlayer player) {
        player.getPersistentData().m_128473_(TRUE_END);
        player.getPersistentData().m_128473_(STACKS);
        player.getPersistentData().m_128473_("TheMassesTravelsMercyVisionLastTarget");
        player.m_36335_().m_41527_(ModItems.MERCY_VISION.get());
        player.getPersistentData().m_128473_(FIRE_COOLDOWN);
        player.m_21195_(ModMobEffects.MERCY_VISION.get());
    }

    /**
     * Only changes positive amounts from a MercyVisionDamageSource. The multiplier is the bolt's
     * attackSnapshot when a MercyVisionBoltEntity is the direct source, otherwise the player's
     * f_22281_ value, and it is floored at 1 so it never lowers damage. Example: 10 with a
     * snapshot of 2.5 gives 25; in true mode with 2 stacks this becomes 25 × 1.6 = 40.
     */
    public static float modifyDamage(Player player, DamageSource source, float amount) {
        if (amount <= 0.0F || !(source instanceof MercyVisionDamageSource)) {
            return amount;
        }
        double attackMultiplier = source.m_7640_() instanceof MercyVisionBoltEntity bolt
                ? Math.max(1.0, bolt.attackSnapshot())
                : Math.max(1.0, player.m_21133_(Attributes.f_22281_));
        float scaled = (float) (amount * attackMultiplier);
        if (isTrueMode(player)) {
            scaled = scaledDamage(player, scaled);
        }
        return scaled;
    }

    private static float scaledDamage(Player player, float amount) {
        // Stacks are clamped to 0..5, giving a factor from 1.0 to 2.5.
        int stacks = Math.min(5, Math.max(0, player.getPersistentData().m_128451_(STACKS)));
        return amount * (1.0F + stacks * 0.30F);
    }

    /**
     * Resolves the type through the level's registry and passes the player as both entity
     * arguments.
     */
    private static DamageSource createAttackSource(ServerPlayer player, boolean trueDamage) {
        Holder<DamageType> holder = player.m_284548_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(damageType(trueDamage));
        return new MercyVisionDamageSource(holder, player, player);
    }

    /**
     * Acts only on positive damage from a MercyVisionBoltEntity whose m_19749_ is a ServerPlayer.
     * amount is actual times the source's healingMultiplier, or 0.5 for other source classes. Any
     * part of amount above missing goes to the other ServerPlayer within 4 that is lowest by
     * player::m_20280_. Example: actual 10 at 0.5 gives 5; with missing 3, the overflow is 2.
     */
    public static void onActualDamage(LivingEntity target, DamageSource source, float actual) {
        if (actual <= 0.0F || !(source.m_7640_() instanceof MercyVisionBoltEntity bolt)
                || !(bolt.m_19749_() instanceof ServerPlayer player)) {
            return;
        }
        float healingMultiplier = source instanceof MercyVisionDamageSource mercySource
                ? mercySource.healingMultiplier()
                : 0.5F;
        float amount = actual * healingMultiplier;
        // missing is read before m_5634_ runs, so the overflow is measured against the state
        // before this call.
        float missing = player.m_21233_() - player.m_21223_();
        player.m_5634_(amount);
        float overflow = Math.max(0.0F, amount - missing);
        if (overflow <= 0.0F) {
            return;
        }
        ServerPlayer recipient = player.m_284548_().m_6443_(ServerPlayer.class,
                        player.m_20191_().m_82400_(4.0),
                        candidate -> candidate != player)
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
        if (recipient != null) {
            recipient.m_5634_(overflow);
        }
    }
}
