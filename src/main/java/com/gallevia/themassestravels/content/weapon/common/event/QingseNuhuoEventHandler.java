/*
 * Replaces a player's direct hit, made while holding a QingseNuhuoItem, with that sword's
 * punishment move, and drives QingseNuhuoCombatService on each living-entity tick. The attack
 * listener runs at HIGH priority. It first checks that the player is both the direct and the
 * causing entity and that the damage is of one DamageTypes entry. It then lets the service decide
 * whether a punishment may start.
 */
package com.gallevia.themassestravels.content.weapon.common.event;

import com.gallevia.themassestravels.content.weapon.common.item.QingseNuhuoItem;
import com.gallevia.themassestravels.content.weapon.common.service.QingseNuhuoCombatService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class QingseNuhuoEventHandler {
    private QingseNuhuoEventHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // Stops when the f_46443_ flag of the target's level is set, or when an earlier listener
        // has already canceled the attack.
        if (target.m_9236_().f_46443_ || event.isCanceled()) {
            return;
        }

        // Continues only when the direct entity and the causing entity are the same Player, the
        // source has the listed DamageTypes entry and the held item (m_21205_) is a
        // QingseNuhuoItem; damage relayed through another entity fails the second check.
        if (!(source.m_7640_() instanceof LivingEntity attacker)
                || source.m_7639_() != attacker
                || !(attacker instanceof Player)
                || !source.m_276093_(DamageTypes.f_268464_)
                || !(attacker.m_21205_().m_41720_() instanceof QingseNuhuoItem sword)) {
            return;
        }

        // Damage that the service marks as punishment damage is skipped, so the punishment's own
        // hits cannot start another punishment; tryBeginPunishment receives the original amount
        // and may refuse.
        if (QingseNuhuoCombatService.isPunishmentDamage(source)
                || !QingseNuhuoCombatService.tryBeginPunishment(attacker, event.getAmount())) {
            return;
        }

        // Canceling drops the original hit, so only triggerPunishment's effects reach the target.
        event.setCanceled(true);
        sword.triggerPunishment(attacker, attacker.m_21205_(), (ServerLevel) target.m_9236_());
    }

    /**
     * tickServer runs for every living entity whose level lacks the f_46443_ flag, not only for
     * holders of the sword.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        QingseNuhuoCombatService.tickServer(event.getEntity());
    }
}
