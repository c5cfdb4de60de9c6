/*
 * Routes Forge combat, tick, death, tracking, logout and respawn events for server players to
 * static services. The attack handler may cancel a hit and replay it with a converted source. It
 * then cancels hits on players whose combo is active, and finally lets tryDodge cancel whatever is
 * left. The hurt handler queues a follow-up and chains two damage modifiers, Yingxiao first and
 * MercyVision second. Death, logout and respawn each clear the per-player state of both
 * YingxiaoService and MercyVisionService.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSkillService;
import com.gallevia.themassestravels.content.weapon.common.service.HiddenFinaleCraftService;
import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;
import com.gallevia.themassestravels.content.weapon.common.service.YingxiaoService;
import com.gallevia.themassestravels.content.weapon.common.sync.YingxiaoVisibilitySyncCoordinator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 影效系统事件处理器
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class YingxiaoEventHandler {
    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private YingxiaoEventHandler() {
    }

    /**
     * 攻击事件 - 处理闪避
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(final LivingAttackEvent event) {
        // A melee hit of a player holding Yingxiao is dealt again as Yingxiao damage, marked as a
        // normal attack so that it queues its follow-up; during the combo it is refused.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && event.getSource().m_276093_(DamageTypes.f_268464_)) {
            // This is a reference comparison: any object other than the original source counts as
            // a conversion, and only then is the event touched.
            DamageSource converted = YingxiaoService.convertNormalAttackSource(attacker, event.getSource());
            if (converted != event.getSource()) {
                // The original attack is canceled so that only the replayed hit below reaches the
                // target.
                event.setCanceled(true);
                // The replay keeps the original amount and runs only when beginNormalAttack
                // returns true.
                if (YingxiaoService.beginNormalAttack(attacker, event.getEntity())) event.getEntity().m_6469_(converted, event.getAmount());
                // finishNormalAttack runs whether or not beginNormalAttack succeeded, so whatever
                // begin set up is closed on both paths.
                YingxiaoService.finishNormalAttack(attacker);
            }
        }
        // This check runs even after a converted attack was canceled above.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (YingxiaoService.isComboActive(player)) {
                // Sources matching type f_286979_ or tag f_268738_ still get through during a
                // combo, and every other source is canceled.
                if (!event.getSource().m_276093_(DamageTypes.f_286979_)
                        && !event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
                    event.setCanceled(true);
                }
            }
        }
        // The short-circuit means tryDodge is never called for an attack already canceled above.
        if (!event.isCanceled() && ImaginedEntityStateService.tryDodge(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * 攻击后事件 - 处理连击
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(final LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            // queueFollowUp receives the amount before either modifier runs.
            if (YingxiaoService.isNormalAttackContext(player, event.getEntity(), event.getSource())) {
                YingxiaoService.queueFollowUp(player, event.getEntity(), event.getSource(), event.getAmount());
            }
            // The modifiers are nested, Yingxiao inside MercyVision. For example, if the first
            // turned 10 into 20 and the second halved its input, the final amount would be 10.
            event.setAmount(MercyVisionService.modifyDamage(player, event.getSource(),
                    YingxiaoService.modifyYingxiaoDamage(player, event.getSource(), event.getAmount())));
        }
    }

    /**
     * 玩家 tick 事件
     */
    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Filtering on END and ServerPlayer runs the three services once per tick per server
        // player, in this order.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer serverPlayer) {
            YingxiaoService.tick(serverPlayer);
            TheresisSkillService.tickPlayerSkill(serverPlayer);
            HiddenFinaleCraftService.convertSmithingResult(serverPlayer);
        }
    }

    /**
     * 实体死亡事件
     */
    @SubscribeEvent
    public static void onLivingDeath(final LivingDeathEvent event) {
        // Returns early when the level's f_46443_ flag is set.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // 击杀事件
        if (event.getSource().m_7639_() instanceof ServerPlayer killer && event.getEntity() != killer) {
            // The killer != entity check means killing yourself never counts as a kill.
            YingxiaoService.onPlayerKill(killer);
        }
    }

    /**
     * 玩家死亡事件 - 清理状态
     */
    @SubscribeEvent
    public static void onPlayerDeath(final LivingDeathEvent event) {
        // Same level guard as onLivingDeath, which subscribes to the same event.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            // State is cleared in both services on death, logout and respawn alike.
            YingxiaoService.clearPlayerState(player);
            MercyVisionService.clearPlayerState(player);
        }
    }

    /**
     * 开始追踪事件
     */
    @SubscribeEvent
    public static void onStartTracking(final PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer observer && event.getTarget() instanceof ServerPlayer target) {
            // Fires only when one server player starts tracking another, sending the target's
            // snapshot to the observer alone.
            YingxiaoVisibilitySyncCoordinator.sendTrackingSnapshot(observer, target);
        }
    }

    /**
     * 玩家登出
     */
    @SubscribeEvent
    public static void onPlayerLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            YingxiaoService.clearPlayerState(player);
            MercyVisionService.clearPlayerState(player);
        }
    }

    /**
     * 玩家重生
     */
    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            YingxiaoService.clearPlayerState(player);
            MercyVisionService.clearPlayerState(player);
        }
    }
}
