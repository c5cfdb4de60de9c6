/*
 * Decides faction relations for Laterano entities, where membership is whatever
 * EmpathyStateService.hasVisualEmpathy reports, so isLaterano, isSankta and areFriendly all come
 * down to that one call. canDamage and shouldRejectTarget are derived from areFriendly, while
 * alertNearbyDefenders and clearFactionAggro set or clear targets on nearby mobs. The class keeps
 * no state and cannot be instantiated.
 */
package com.gallevia.themassestravels.content.laterano.common.service;

import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class LateranoFactionService {
    public static final String FACTION_NAME = "Laterano";
    public static final String UNIT_NAME = "Sankta";
    private static final double DEFENSE_RADIUS = 24.0D;

    private LateranoFactionService() {
    }

    public static boolean isLaterano(LivingEntity entity) {
        return isSankta(entity);
    }

    public static boolean isSankta(LivingEntity entity) {
        return entity != null && EmpathyStateService.hasVisualEmpathy(entity);
    }

    /**
     * Friendly only when both sides are Sankta; a null on either side gives false, so canDamage
     * then returns true.
     */
    public static boolean areFriendly(LivingEntity first, LivingEntity second) {
        return isSankta(first) && isSankta(second);
    }

    public static boolean canDamage(LivingEntity attacker, LivingEntity target) {
        return !areFriendly(attacker, target);
    }

    public static boolean shouldRejectTarget(Mob mob, LivingEntity target) {
        return mob != null && target != null && areFriendly(mob, target);
    }

    public static void alertNearbyDefenders(LivingEntity victim, LivingEntity attacker) {
        // Stops early on null arguments, when the victim's m_9236_().f_46443_ flag is set, or when
        // the victim is not Sankta, so only Sankta victims call for help.
        if (victim == null || attacker == null || victim.m_9236_().f_46443_ || !isSankta(victim)) {
            return;
        }

        // A defender is any other Sankta mob near the victim, found through the victim's
        // m_20191_() with DEFENSE_RADIUS passed to m_82400_, that passes m_6084_() and m_6779_ for
        // the attacker.
        List<Mob> defenders = victim.m_9236_().m_6443_(
            Mob.class,
            victim.m_20191_().m_82400_(DEFENSE_RADIUS),
            mob -> mob != victim && isSankta(mob) && mob.m_6084_() && mob.m_6779_(attacker));
        for (Mob defender : defenders) {
            defender.m_6710_(attacker);
            defender.m_6703_(attacker);
        }
    }

    public static void clearFactionAggro(LivingEntity entity) {
        if (!(entity instanceof Mob mob)) {
            return;
        }

        // Only aggro aimed at a Sankta is dropped; entities that are not Mob and targets outside
        // the faction are left as they are.
        if (mob.m_5448_() != null && isSankta(mob.m_5448_())) {
            mob.m_6710_(null);
        }
        if (mob.m_21188_() != null && isSankta(mob.m_21188_())) {
            mob.m_6703_(null);
        }
    }
}
