/*
 * Runs a weapon skill made of a timed "absolute" state and a scripted ten-slash combo on one
 * target. The absolute state is kept in the player's persistent data, and the combo, the queued
 * follow-up hits and the current normal-attack targets are kept in static maps keyed by player
 * UUID. beginSkill checks the target and then sets the cooldown, the end tick, the stack count,
 * the effect and a new ComboState. Per-player tick then expires the absolute state, applies
 * follow-up hits that are due, pins the combo player in place and spawns the next slash. Each
 * slash reports back through onSlashFinished, and clearPlayerState drops every entry held for a
 * player.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.content.weapon.common.entity.YingxiaoSlashEntity;
import com.gallevia.themassestravels.content.weapon.common.sync.YingxiaoVisibilitySyncCoordinator;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class YingxiaoService {

  /**
   * 20 * 60 = 1200 ticks of item cooldown, while the absolute state lasts 35 * 20 = 700 ticks.
   */
  public static final int COOLDOWN_TICKS = 20 * 60;
  public static final int ABSOLUTE_DURATION_TICKS = 35 * 20;
  public static final int COMBO_HIT_COUNT = 10;
  /**
   * Damage is multiplied by this once per stack, so at the cap of 3 stacks the factor is 1.4^3 =
   * 2.744.
   */
  public static final double ATTACK_STACK_MULTIPLIER = 1.4D;
  public static final int MAX_ATTACK_STACKS = 3;

  /**
   * Used as the ray length and, squared to 144, in the distance comparisons.
   */
  private static final double TARGET_RANGE = 12.0D;

  /**
   * Persistent-data keys that hold the absolute end tick and the kill stack count; clearAbsolute
   * removes both.
   */
  private static final String ABSOLUTE_END_TICK = "TheMassesTravelsYingxiaoAbsoluteEndTick";
  private static final String ABSOLUTE_STACKS = "TheMassesTravelsYingxiaoAbsoluteStacks";

  /**
   * Attacker UUID to the integer id of the entity hit by the current normal attack; only filled
   * while the weapon is the stack checked in beginNormalAttack.
   */
  private static final Map<UUID, Integer> NORMAL_ATTACK_TARGETS = new HashMap<>();
  /**
   * One entry per player with a running combo; its presence is what isComboActive reports.
   */
  private static final Map<UUID, ComboState> COMBOS = new HashMap<>();
  /**
   * Follow-up hits per attacker, each applied once its due tick is reached in tickPendingHits.
   */
  private static final Map<UUID, List<PendingHit>> PENDING_HITS = new HashMap<>();
  // Set while a queued follow-up hit is applied, so it is not counted as a normal attack
  private static final ThreadLocal<Boolean> SYNTHETIC_HIT = ThreadLocal.withInitial(() -> false);

  private YingxiaoService() {
  }

  /**
   * Returns false to cancel the attack while a combo runs, but only when f_46443_ is false. With
   * the flag set it always returns true and records nothing.
   */
  public static boolean beginNormalAttack(Player attacker, Entity target) {
    if (!attacker.m_9236_().f_46443_ && isComboActive(attacker)) {
      return false;
    }
    if (!attacker.m_9236_().f_46443_ && attacker.m_21205_().m_150930_(ModItems.YINGXIAO.get())) {
      NORMAL_ATTACK_TARGETS.put(attacker.m_20148_(), target.m_19879_());
    }
    return true;
  }

  /**
   * Must follow every beginNormalAttack, or a stale entry would make later weapon damage on the
   * same target count as a normal attack.
   */
  public static void finishNormalAttack(Player attacker) {
    if (!attacker.m_9236_().f_46443_) {
      NORMAL_ATTACK_TARGETS.remove(attacker.m_20148_());
    }
  }

  public static DamageSource convertNormalAttackSource(Player attacker, DamageSource fallback) {
    if (attacker.m_9236_().f_46443_ || !attacker.m_21205_().m_150930_(ModItems.YINGXIAO.get())) {
      return fallback;
    }
    // While the absolute state runs, normal hits use the true damage type; otherwise they use the
    // magic type.
    return createDamageSource(attacker, isAbsolute(attacker) ? ModDamageTypes.YINGXIAO_TRUE : ModDamageTypes.YINGXIAO_MAGIC);
  }

  public static boolean isYingxiaoDamageSource(DamageSource source) {
    return source != null
            && (source.m_276093_(ModDamageTypes.YINGXIAO_MAGIC) || source.m_276093_(ModDamageTypes.YINGXIAO_TRUE));
  }

  public static boolean isTrueDamageSource(DamageSource source) {
    return source != null && source.m_276093_(ModDamageTypes.YINGXIAO_TRUE);
  }

  /**
   * With no recorded entry the default Integer.MIN_VALUE is compared to the target id, so the
   * check fails.
   */
  public static boolean isNormalAttackContext(Player attacker, LivingEntity target, DamageSource source) {
    return !Boolean.TRUE.equals(SYNTHETIC_HIT.get())
            && isYingxiaoDamageSource(source)
            && NORMAL_ATTACK_TARGETS.getOrDefault(attacker.m_20148_(), Integer.MIN_VALUE) == target.m_19879_();
  }

  /**
   * A hit of 0 or less is never queued. An accepted hit is stored by target UUID and becomes due
   * two ticks after the current level time.
   */
  public static void queueFollowUp(ServerPlayer attacker, LivingEntity target, DamageSource source, float rawAmount) {
    if (rawAmount <= 0.0F || !target.m_6084_()) {
      return;
    }
    PENDING_HITS.computeIfAbsent(attacker.m_20148_(), ignored -> new ArrayList<>())
            .add(new PendingHit(target.m_20148_(), source, rawAmount, attacker.m_284548_().m_46467_() + 2L));
  }

  /**
   * This overload picks its target with a crosshair ray and, unlike the one below, does not check
   * the stack's item.
   */
  public static boolean beginSkill(Player player, ItemStack stack) {
    if (player instanceof ServerPlayer serverPlayer) {
      return beginSkill(serverPlayer, stack, findCrosshairTarget(serverPlayer));
    }
    return false;
  }

  public static boolean beginSkill(Player player, ItemStack stack, LivingEntity target) {
    if (player instanceof ServerPlayer serverPlayer && stack.m_150930_(ModItems.YINGXIAO.get())) {
      return beginSkill(serverPlayer, stack, target);
    }
    return false;
  }

  /**
   * The order is cooldown, end tick, stack reset, effect, then combo. Casting again overwrites any
   * running combo and resets the stacks to 0. The attribute value is read once here and handed
   * unchanged to every slash.
   */
  private static boolean beginSkill(ServerPlayer player, ItemStack stack, LivingEntity target) {
    if (target == null || !isValidTarget(player, target)) {
      return false;
    }

    long now = player.m_284548_().m_46467_();
    player.m_36335_().m_41524_(ModItems.YINGXIAO.get(), COOLDOWN_TICKS);
    player.getPersistentData().m_128356_(ABSOLUTE_END_TICK, now + ABSOLUTE_DURATION_TICKS);
    player.getPersistentData().m_128405_(ABSOLUTE_STACKS, 0);
    player.m_7292_(new MobEffectInstance(ModMobEffects.YINGXIAO_ABSOLUTE.get(), ABSOLUTE_DURATION_TICKS, 0, false, false, true));
    COMBOS.put(player.m_20148_(), new ComboState(target.m_20148_(), now, 0, 0, player.m_20182_(), (float) player.m_21133_(Attributes.f_22281_)));
    YingxiaoVisibilitySyncCoordinator.sync(player, true);
    return true;
  }

  /**
   * Expiry runs first, so a state whose end tick has passed is already cleared before hits fire
   * this tick.
   */
  public static void tick(ServerPlayer player) {
    long now = player.m_284548_().m_46467_();
    if (player.getPersistentData().m_128454_(ABSOLUTE_END_TICK) <= now) {
      clearAbsolute(player);
    }

    tickPendingHits(player, now);
    freezeComboPlayer(player);
    tickCombo(player, now);
  }

  public static boolean isAbsolute(Player player) {
    // The check is strict, so the state ends on the tick equal to the stored end tick.
    return player != null && player.getPersistentData().m_128454_(ABSOLUTE_END_TICK) > player.m_9236_().m_46467_();
  }

  public static int getAttackStacks(Player player) {
    // The stored count is clamped to 0..3 and reads as 0 outside the absolute state.
    return isAbsolute(player)
            ? Math.min(MAX_ATTACK_STACKS, Math.max(0, player.getPersistentData().m_128451_(ABSOLUTE_STACKS)))
            : 0;
  }

  public static float modifyYingxiaoDamage(Player player, DamageSource source, float amount) {
    if (!isYingxiaoDamageSource(source) || amount <= 0.0F) {
      return amount;
    }
    // For example, 10 damage with 2 stacks becomes 10 * 1.4^2 = 19.6. Non-weapon sources and
    // non-positive amounts pass through unchanged.
    return (float) (amount * Math.pow(ATTACK_STACK_MULTIPLIER, getAttackStacks(player)));
  }

  /**
   * Adds one stack per kill, up to 3, and only during the absolute state.
   */
  public static void onPlayerKill(ServerPlayer player) {
    if (!isAbsolute(player)) {
      return;
    }
    int stacks = getAttackStacks(player);
    if (stacks < MAX_ATTACK_STACKS) {
      player.getPersistentData().m_128405_(ABSOLUTE_STACKS, stacks + 1);
    }
  }

  public static void clearPlayerState(ServerPlayer player) {
    clearAbsolute(player);
    endCombo(player);
    PENDING_HITS.remove(player.m_20148_());
    NORMAL_ATTACK_TARGETS.remove(player.m_20148_());
  }

  public static boolean isComboActive(Player player) {
    return player != null && COMBOS.containsKey(player.m_20148_());
  }

  /**
   * The count is clamped at 0. The combo ends once all ten slashes are spawned and none are still
   * out. Otherwise the next slash is made due at the current time, so tickCombo spawns it without
   * waiting.
   */
  public static void onSlashFinished(ServerPlayer player) {
    ComboState combo = COMBOS.get(player.m_20148_());
    if (combo == null) {
      return;
    }
    combo.pendingSlashes = Math.max(0, combo.pendingSlashes - 1);
    if (combo.hitIndex >= COMBO_HIT_COUNT && combo.pendingSlashes == 0) {
      endCombo(player);
    } else if (combo.pendingSlashes == 0) {
      combo.nextHitTick = player.m_284548_().m_46467_();
    }
  }

  private static void tickPendingHits(ServerPlayer player, long now) {
    List<PendingHit> hits = PENDING_HITS.get(player.m_20148_());
    if (hits == null || hits.isEmpty()) {
      return;
    }

    ServerLevel level = player.m_284548_();
    // Each due hit is dropped whether or not its target is still found alive, while hits not yet
    // due stay queued.
    hits.removeIf(hit -> {
      if (hit.dueTick > now) {
        return false;
      }
      Entity entity = level.m_8791_(hit.targetId);
      if (entity instanceof LivingEntity target && target.m_6084_()) {
        // Set around the damage call so that damage handling reached from it sees
        // isNormalAttackContext as false. The finally block clears the flag even if that call
        // throws.
        SYNTHETIC_HIT.set(true);
        try {
          target.m_6469_(hit.source, hit.rawAmount);
          player.m_21011_(InteractionHand.MAIN_HAND, true);
          player.m_5496_(SoundEvents.f_12317_, 0.6F, 1.35F);
          level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20227_(0.55D), target.m_20189_(), 5, 0.22D, 0.25D, 0.22D, 0.04D);
        } finally {
          SYNTHETIC_HIT.remove();
        }
      }
      return true;
    });
    if (hits.isEmpty()) {
      // Removes the empty list so the map does not keep entries for idle players.
      PENDING_HITS.remove(player.m_20148_());
    }
  }

  /**
   * Only one slash is out at a time, since pendingSlashes must be 0 before another spawns.
   */
  private static void tickCombo(ServerPlayer player, long now) {
    ComboState combo = COMBOS.get(player.m_20148_());
    if (combo == null || combo.nextHitTick > now || combo.hitIndex >= COMBO_HIT_COUNT) {
      return;
    }
    if (combo.pendingSlashes > 0) {
      return;
    }
    Entity entity = player.m_284548_().m_8791_(combo.targetId);
    // The target is looked up again by UUID each time, and the combo ends if it is gone or fails
    // canContinueCombo.
    if (!(entity instanceof LivingEntity target) || !canContinueCombo(player, target)) {
      endCombo(player);
      return;
    }

    // At hitIndex 9 the slash is the final one. The index then becomes 10, so no more slashes
    // spawn and the combo ends when that slash reports back.
    boolean finalHit = combo.hitIndex == COMBO_HIT_COUNT - 1;
    YingxiaoSlashEntity slash = new YingxiaoSlashEntity(player, target, finalHit, combo.attackSnapshot);
    player.m_284548_().m_7967_(slash);
    combo.pendingSlashes++;
    player.m_21011_(InteractionHand.MAIN_HAND, true);
    player.m_5496_(SoundEvents.f_12317_, 0.75F, finalHit ? 0.7F : 1.25F);
    combo.hitIndex++;
  }

  /**
   * Each tick the motion is zeroed and the player is sent back to the position saved at cast time.
   * Y_ROT and X_ROT are passed as relative, so the player's current rotation is kept.
   */
  private static void freezeComboPlayer(ServerPlayer player) {
    ComboState combo = COMBOS.get(player.m_20148_());
    if (combo == null) {
      return;
    }
    player.m_20256_(Vec3.f_82478_);
    player.m_6858_(false);
    player.f_19789_ = 0.0F;
    player.f_8906_.m_9780_(combo.frozenPosition.f_82479_, combo.frozenPosition.f_82480_, combo.frozenPosition.f_82481_, player.m_146908_(), player.m_146909_(), Set.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT));
  }

  private static LivingEntity findCrosshairTarget(ServerPlayer player) {
    Vec3 eye = player.m_146892_();
    Vec3 reach = player.m_20154_().m_82490_(TARGET_RANGE);
    // The player's box, stretched along the 12-block look vector and grown by 1, limits the
    // entities the ray can find.
    AABB box = player.m_20191_().m_82369_(reach).m_82400_(1.0D);
    HitResult result = ProjectileUtil.m_37287_(player, eye, eye.m_82549_(reach), box, entity -> entity instanceof LivingEntity, TARGET_RANGE * TARGET_RANGE);
    if (result instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
      return isValidTarget(player, target) ? target : null;
    }
    return null;
  }

  private static boolean isValidTarget(ServerPlayer player, LivingEntity target) {
    return target != player
            && target.m_6084_()
            && player.m_142582_(target)
            && player.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE
            && player.m_6779_(target)
            && LateranoFactionService.canDamage(player, target);
  }

  /**
   * Unlike isValidTarget, this omits the m_142582_ and distance checks, so a combo target that
   * moves beyond 12 blocks is still hit.
   */
  private static boolean canContinueCombo(ServerPlayer player, LivingEntity target) {
    return target != player
            && target.m_6084_()
            && player.m_6779_(target)
            && LateranoFactionService.canDamage(player, target);
  }

  /**
   * Only sends the visibility update when a combo was actually removed, so repeated calls send
   * nothing.
   */
  private static void endCombo(ServerPlayer player) {
    if (COMBOS.remove(player.m_20148_()) != null) {
      YingxiaoVisibilitySyncCoordinator.sync(player, false);
    }
  }

  private static void clearAbsolute(Player player) {
    player.getPersistentData().m_128473_(ABSOLUTE_END_TICK);
    player.getPersistentData().m_128473_(ABSOLUTE_STACKS);
    player.m_21195_(ModMobEffects.YINGXIAO_ABSOLUTE.get());
  }

  /**
   * Builds the source from the damage-type registry of a ServerLevel. On any other level it falls
   * back to another source, and the requested type is not used there.
   */
  public static DamageSource createDamageSource(Player attacker, ResourceKey<DamageType> type) {
    if (attacker.m_9236_() instanceof ServerLevel level) {
      Holder<DamageType> holder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type);
      return new DamageSource(holder, attacker);
    }
    return attacker.m_269291_().m_269075_(attacker);
  }

  /**
   * Same as createDamageSource, but direct is passed as the first entity and the attacker as the
   * second.
   */
  public static DamageSource createSlashDamageSource(Player attacker, Entity direct, ResourceKey<DamageType> type) {
    if (attacker.m_9236_() instanceof ServerLevel level) {
      Holder<DamageType> holder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type);
      return new DamageSource(holder, direct, attacker);
    }
    return attacker.m_269291_().m_269075_(attacker);
  }

  /**
   * The target, pinned position and attack value are fixed at cast time. nextHitTick, hitIndex and
   * pendingSlashes are changed by tickCombo and onSlashFinished.
   */
  private static final class ComboState {
    private final UUID targetId;
    private final Vec3 frozenPosition;
    private final float attackSnapshot;
    private long nextHitTick;
    private int hitIndex;
    private int pendingSlashes;

    private ComboState(
            UUID targetId,
            long nextHitTick,
            int hitIndex,
            int pendingSlashes,
            Vec3 frozenPosition,
            float attackSnapshot) {
      this.targetId = targetId;
      this.frozenPosition = frozenPosition;
      this.nextHitTick = nextHitTick;
      this.hitIndex = hitIndex;
      this.pendingSlashes = pendingSlashes;
      this.attackSnapshot = attackSnapshot;
    }
  }

  /**
   * A recorded hit to repeat with the same source and amount once the level time reaches dueTick.
   */
  private record PendingHit(UUID targetId, DamageSource source, float rawAmount, long dueTick) {
  }
}
