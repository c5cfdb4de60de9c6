/*
 * Sets the target's f_19802_ to 0 and then calls m_6469_ with the given source and damage,
 * returning whatever m_6469_ reports.
 */
package com.gallevia.themassestravels.content.theresis.common.service;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Direct damage that ignores the target's invulnerability frames. */
public final class TheresisSwordWaveCombatService {
    private TheresisSwordWaveCombatService() {
    }

    public static boolean hurt(LivingEntity target, DamageSource source, float damage) {
        target.f_19802_ = 0;
        return target.m_6469_(source, damage);
    }
}
