/*
 * Routes Forge living-entity events to the mod's combat, effect and thought-load services, calling
 * each event's services in a fixed order. The hurt listener rewrites the damage amount step by
 * step, and each service reads the value the previous one set. The lowest-priority damage listener
 * then passes the final amount to the on-hit effects. The highest-priority death listener can
 * cancel a death before anything else here reacts. Each living tick feeds server-side services
 * and, for players, the thought-load states, which keep movement tracking under four keys in the
 * player's persistent data.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.common.advancement.ModAdvancementService;
import com.gallevia.themassestravels.compat.tetra.TetraCompat;
import com.gallevia.themassestravels.content.armor.common.service.CoffinImprisonService;
import com.gallevia.themassestravels.content.armor.common.service.FinaleArmorService;
import com.gallevia.themassestravels.content.armor.common.service.WuzhouArmorService;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyEffectShareService;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathySyncCoordinator;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadSnapshot;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadState;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSkillService;
import com.gallevia.themassestravels.content.thought.common.item.InspirationThoughtItem;
import com.gallevia.themassestravels.content.thought.common.item.UsableThoughtItem;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.content.weapon.common.item.SoulSpiritSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.WangxiItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouAxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouPickaxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouSwordItem;
import com.gallevia.themassestravels.content.weapon.common.service.FinaleToolCombatService;
import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;
import com.gallevia.themassestravels.content.weapon.common.service.SuyeBowCombatService;
import com.gallevia.themassestravels.content.weapon.common.service.WangxiCombatService;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EffectEventHandler {
    /**
     * Horizontal distance a turbulent player must cover for each life drained; distance left over
     * after a drain carries on to the next one.
     */
    private static final double TURBULENT_LIFE_DRAIN_DISTANCE = 12.0D;
    /**
     * A single tick's horizontal move longer than this is discarded rather than counted, so a
     * teleport or other jump in position drains nothing.
     */
    private static final double TURBULENT_MAX_STEP_DISTANCE = 3.0D;

    private EffectEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The modifiers chain: each step reads the amount the previous step set. When a player
        // hits a player, the incoming, dealt and ImaginedEntity adjustments all apply, in that
        // order.
        if (event.getEntity() instanceof Player player) {
            UsableThoughtItem.onPlayerHurt(player);
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                event.setAmount((float) EraService.modifyIncomingDamage(player, attacker, event.getAmount()));
            }
        }
        if (event.getSource().m_7639_() instanceof Player attacker) {
            event.setAmount((float) EraService.modifyDamageDealt(attacker, event.getAmount()));
        }
        // The three mark calls run for any living attacker, not only players, and only after every
        // change to the amount above.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            if (attacker instanceof Player player) {
                event.setAmount(ImaginedEntityStateService.modifyPlayerDamage(player, event.getEntity(), event.getSource(), event.getAmount()));
            }
            ImaginedEntityStateService.markDamagedGroupPhotoTarget(event.getEntity(), attacker);
            ImaginedEntityStateService.markRosemarysEmbraceTarget(event.getEntity(), attacker);
            ImaginedEntityStateService.markEndingRealityTarget(event.getEntity(), attacker);
        }
    }

    /**
     * Lowest priority puts this after the highest-priority listener in
     * EnchantmentCombatEventHandler. Every on-hit effect below therefore receives the amount after
     * armor-penetration rescaling and after other listeners' changes.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        UsableThoughtItem.onLivingDamage(event.getEntity(), event.getSource(), event.getAmount());
        WuzhouSwordItem.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        WuzhouArmorService.applyOrbAttackBonus(event.getEntity(), event.getSource(), event.getAmount());
        SoulSpiritSwordItem.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        WuzhouPickaxeItem.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        WuzhouAxeItem.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        FinaleToolCombatService.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        SuyeBowCombatService.applyOnActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        MercyVisionService.onActualDamage(event.getEntity(), event.getSource(), event.getAmount());
        WangxiCombatService.applySplashDamage(event.getEntity(), event.getSource(), event.getAmount());
        applyTetraFinaleResonance(event.getEntity(), event.getSource(), event.getAmount());
        applyElementEnchantments(event.getEntity(), event.getSource(), event.getAmount());
    }

    /**
     * A direct hit with a main-hand weapon enchanted with Apoptosis, Combustion or Corrosion at
     * level L takes L times the damage dealt from that element's abundance.
     */
    private static void applyElementEnchantments(LivingEntity target, DamageSource source, float actualDamage) {
        // Only hits whose source m_7640_ is the attacker itself count. Non-positive damage and
        // levels with the f_46443_ flag set are also rejected.
        if (actualDamage <= 0.0F || target.m_9236_().f_46443_
                || !(source.m_7639_() instanceof LivingEntity attacker) || source.m_7640_() != attacker) {
            return;
        }
        ItemStack weapon = attacker.m_21205_();
        // All three services are called on every qualifying hit, and a missing enchantment gives a
        // multiplier of zero. For example, 6 damage with Combustion 2 and no other element passes
        // 0, 12 and 0.
        DarkService.applyDarkDamage(target, EnchantmentHelper.m_44843_(ModEnchantments.APOPTOSIS.get(), weapon) * actualDamage, attacker);
        CombustionService.applyCombustionDamage(target, EnchantmentHelper.m_44843_(ModEnchantments.COMBUSTION.get(), weapon) * actualDamage);
        CorrosionService.applyCorrosionDamage(target, EnchantmentHelper.m_44843_(ModEnchantments.CORROSION.get(), weapon) * actualDamage);
    }

    private static void applyTetraFinaleResonance(LivingEntity target, DamageSource source, float actualDamage) {
        // Besides the direct-hit and level checks, damage that FinaleArmorService counts as finale
        // combat damage is skipped, so a finale hit does not mark again from itself. The
        // attacker's main-hand item must also carry the Tetra finale refusal trait.
        if (actualDamage <= 0.0F
                || target.m_9236_().f_46443_
                || FinaleArmorService.isFinaleCombatDamageSource(source)
                || !(source.m_7639_() instanceof LivingEntity attacker)
                || source.m_7640_() != attacker
                || !TetraCompat.hasFinaleRefusalTrait(attacker.m_21205_())) {
            return;
        }
        FinaleArmorService.applyFinaleMark(attacker, target);
    }

    /**
     * Highest priority lets VitalsService veto a player's death first. The event is then cancelled
     * and this method returns, so no later code here runs. Forge also does not deliver the
     * cancelled event to lower-priority listeners that don't ask for cancelled events, such as
     * EndlessRestEventHandler.onPlayerDeath.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && VitalsService.tryInterceptDeath(player)) {
            event.setCanceled(true);
            return;
        }
        // Runs before the f_46443_ check, so it is the only death hook here that is reached
        // whatever that flag's value.
        UsableThoughtItem.onLivingDeath(event.getEntity(), event.getSource());
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof Player player) {
            ImaginedEntityStateService.resetCastleScionOnDeath(player);
        }
        // A player who kills themself gets none of these kill rewards.
        if (event.getSource().m_7639_() instanceof Player killer && killer != event.getEntity()) {
            ImaginedEntityStateService.tryDropConception(killer, event.getEntity());
            ImaginedEntityStateService.tryGrantCursedBattleHistoryLoadBonus(killer);
            ImaginedEntityStateService.tryGrantCobbleAltarStack(killer);
        }
    }

    @SubscribeEvent
    public static void onMobEffectAdded(MobEffectEvent.Added event) {
        MobEffectInstance effectInstance = event.getEffectInstance();
        // A null instance is ignored and never shared.
        if (effectInstance != null) {
            EmpathyEffectShareService.onEffectAdded(event.getEntity(), effectInstance);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity livingEntity = event.getEntity();
        // Server-side services run only when the level's f_46443_ flag is false. The player-only
        // ticks run first, then the ones for every living entity, with thought load last.
        if (!livingEntity.m_9236_().f_46443_) {
            if (livingEntity instanceof Player player) {
                UsableThoughtItem.tick(player);
                InspirationThoughtItem.tick(player);
                WuzhouArmorService.tickServer(player);
                CoffinImprisonService.tickImprisonedPlayer(player);
            }
            EmpathyEffectShareService.tickServer(livingEntity);
            ImaginedEntityStateService.tickServer(livingEntity);
            DarkService.tickServer(livingEntity);
            MercyVisionService.tickEntity(livingEntity);
            CombustionService.tickServer(livingEntity);
            CorrosionService.tickServer(livingEntity);
            BeaconOfYesteryearCageService.tickCagedTarget(livingEntity);
            WangxiItem.tickInheritance(livingEntity);
            TheresisSkillService.tickRedMark(livingEntity);
            applyThoughtLoadState(livingEntity);
        }
        // Sits outside the flag check, so empathy health state updates on every tick of every
        // living entity whatever the flag's value.
        EmpathyStateService.updateEmpathyHealthState(livingEntity);
    }

    @SubscribeEvent
    public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Both the unlock and a bow or crossbow item are required; any other item in use keeps its
        // normal duration.
        if (!ImaginedEntityStateService.hasShatteredCrossbowSwiftnessUnlocked(player)
                || !(event.getItem().m_41720_() instanceof BowItem || event.getItem().m_41720_() instanceof CrossbowItem)) {
            return;
        }

        // 碎弩之迅：弓和弩使用时，每 10 tick 中有 7 tick 额外减少 1 tick 使用时间
        if (player.f_19797_ % 10 < 7) {
            // Clamped at zero so the extra decrement never makes the duration negative. For
            // example, with a tick count of 23 (23 % 10 = 3) it drops by one; with 28 it does not.
            event.setDuration(Math.max(0, event.getDuration() - 1));
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Only living entities are reported to EmpathyEffectShareService on leaving the level.
        if (event.getEntity() instanceof LivingEntity livingEntity) {
            EmpathyEffectShareService.onLivingEntityRemoved(livingEntity);
        }
    }

    private static void applyThoughtLoadState(LivingEntity livingEntity) {
        if (!(livingEntity instanceof Player player)) {
            return;
        }

        // The snapshot is taken before syncing, so the branches below act on the load as read at
        // the start of this call.
        ThoughtLoadSnapshot snapshot = ThoughtLoadService.snapshot(player);
        EmpathySyncCoordinator.syncThoughtLoad(player);
        // Finale suppression wins over every load state. It removes all three penalty effects and
        // clears turbulence tracking, so a later turbulent phase starts measuring from scratch.
        if (FinaleArmorService.suppressesThoughtPenalty(player)) {
            player.m_21195_(ModMobEffects.EMPATHY_SORROW.get());
            player.m_21195_(ModMobEffects.THOUGHT_TURBULENT.get());
            player.m_21195_(ModMobEffects.THOUGHT_BLOCKED.get());
            resetTurbulentMovementTracking(player);
            return;
        }
        if (snapshot.state() == ThoughtLoadState.TURBULENT) {
            // Re-issued on every call while turbulent, with a 40-tick duration and amplifier 0.
            // Returning here skips the reset below, which is what lets the accumulated distance
            // survive from tick to tick.
            player.m_7292_(new MobEffectInstance(ModMobEffects.THOUGHT_TURBULENT.get(), 40, 0, false, false, true));
            applyTurbulentMovementLifeDrain(player);
            return;
        }

        // Any state other than turbulent clears the tracking, including a direct change to
        // blocked.
        resetTurbulentMovementTracking(player);
        if (snapshot.state() == ThoughtLoadState.BLOCKED) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Called on every blocked tick, not just the first one.
                ModAdvancementService.grant(serverPlayer, "story/thought_blocked");
            }
            // On every blocked tick the player's m_20256_ value is set to Vec3.f_82478_, f_19812_
            // is set, and the blocked effect is re-issued.
            applyBlockedMovementPenalty(player);
            player.f_19812_ = true;
            player.m_7292_(new MobEffectInstance(ModMobEffects.THOUGHT_BLOCKED.get(), 40, 0, false, false, true));
        }
    }

    private static void applyBlockedMovementPenalty(Player player) {
        player.m_20256_(Vec3.f_82478_);
    }

    private static void applyTurbulentMovementLifeDrain(Player player) {
        CompoundTag data = player.getPersistentData();
        Vec3 currentPosition = player.m_20182_();
        // The first turbulent tick only records the position and a zero distance, so no movement
        // is measured from an unknown starting point.
        if (!data.m_128471_("TheMassesTravelsThoughtTurbulencePositionInit")) {
            data.m_128379_("TheMassesTravelsThoughtTurbulencePositionInit", true);
            data.m_128347_("TheMassesTravelsThoughtTurbulenceLastX", currentPosition.f_82479_);
            data.m_128347_("TheMassesTravelsThoughtTurbulenceLastZ", currentPosition.f_82481_);
            data.m_128347_("TheMassesTravelsThoughtTurbulenceMovedDistance", 0.0D);
            return;
        }

        double lastX = data.m_128459_("TheMassesTravelsThoughtTurbulenceLastX");
        double lastZ = data.m_128459_("TheMassesTravelsThoughtTurbulenceLastZ");
        double deltaX = currentPosition.f_82479_ - lastX;
        double deltaZ = currentPosition.f_82481_ - lastZ;
        // Only X and Z count, so vertical movement adds no distance.
        double movedDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // The last position is updated before the range check, so a discarded long step still
        // moves the reference point and the next tick measures from the new spot.
        data.m_128347_("TheMassesTravelsThoughtTurbulenceLastX", currentPosition.f_82479_);
        data.m_128347_("TheMassesTravelsThoughtTurbulenceLastZ", currentPosition.f_82481_);
        if (movedDistance <= 0.0D || movedDistance > TURBULENT_MAX_STEP_DISTANCE) {
            return;
        }

        double accumulatedDistance = data.m_128459_("TheMassesTravelsThoughtTurbulenceMovedDistance") + movedDistance;
        // Each 12 blocks drains one life while VitalsService accepts it. For example, a stored
        // 10.5 plus a 2.0 step gives 12.5, one drain, and 0.5 kept. If tryGiveLife refuses, the
        // loop stops and the whole remainder is kept for later ticks.
        while (accumulatedDistance >= TURBULENT_LIFE_DRAIN_DISTANCE
                && VitalsService.tryGiveLife(player, -1, "thought_movement")) {
            accumulatedDistance -= TURBULENT_LIFE_DRAIN_DISTANCE;
        }
        data.m_128347_("TheMassesTravelsThoughtTurbulenceMovedDistance", accumulatedDistance);
    }

    private static void resetTurbulentMovementTracking(Player player) {
        // Removing all four keys sends the next turbulent tick back to the initialization branch.
        CompoundTag data = player.getPersistentData();
        data.m_128473_("TheMassesTravelsThoughtTurbulencePositionInit");
        data.m_128473_("TheMassesTravelsThoughtTurbulenceLastX");
        data.m_128473_("TheMassesTravelsThoughtTurbulenceLastZ");
        data.m_128473_("TheMassesTravelsThoughtTurbulenceMovedDistance");
    }
}
