/*
 * Computes Earth Conqueror damage. modifyDirectAttackDamage adds a fraction of the target's
 * m_21223_() to a qualifying direct hit. skillDamage multiplies a stored attack damage and adds a
 * fraction of the gap between the target's m_21233_() and m_21223_().
 */
package com.gallevia.themassestravels.content.theresis.common.service;

import com.gallevia.themassestravels.content.theresis.common.item.EarthConquerorItem;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Combat math for the Earth Conqueror. */
public final class EarthConquerorCombatService {
    public static final float CURRENT_HEALTH_DAMAGE_FRACTION = 0.0625f;
    public static final float SKILL_ATTACK_DAMAGE_MULTIPLIER = 3.25f;
    public static final float SKILL_MISSING_HEALTH_DAMAGE_FRACTION = 0.15f;

    private EarthConquerorCombatService() {
    }

    public static float modifyDirectAttackDamage(LivingEntity attacker, LivingEntity target,
                                                 DamageSource source, float originalDamage) {
        // The bonus applies only when m_7640_() is the attacker itself and the item from its
        // m_21205_() is an EarthConquerorItem; any other hit keeps its original amount.
        if (source.m_7640_() != attacker || !(attacker.m_21205_().m_41720_() instanceof EarthConquerorItem)) {
            return originalDamage;
        }
        // Example: 10 damage against a target whose m_21223_() is 80 gives 10 + 80 × 0.0625 = 15.
        return originalDamage + target.m_21223_() * CURRENT_HEALTH_DAMAGE_FRACTION;
    }

    public static float skillDamage(float attackDamageSnapshot, LivingEntity target) {
        // Clamped at zero so an m_21223_() above m_21233_() cannot lower the damage. Example: a
        // snapshot of 12 against values 100 and 40 gives 12 × 3.25 + 60 × 0.15 = 39 + 9 = 48.
        float missingHealth = Math.max(0f, target.m_21233_() - target.m_21223_());
        return attackDamageSnapshot * SKILL_ATTACK_DAMAGE_MULTIPLIER
                + missingHealth * SKILL_MISSING_HEALTH_DAMAGE_FRACTION;
    }
}
