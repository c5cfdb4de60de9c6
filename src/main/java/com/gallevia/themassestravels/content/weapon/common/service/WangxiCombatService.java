/*
 * When an attacker whose m_21205_ item is a WangxiItem deals damage, slows the target and deals
 * half that damage to other living entities around it, slowing each one the damage call reports as
 * hurt. The splash box widens with the attacker's INHERITANCE effect level, and the SPLASHING
 * thread-local stops splash hits from starting new splashes.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.content.weapon.common.item.WangxiItem;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public final class WangxiCombatService {
  /**
   * Splash damage is half the dealt damage, so 8 dealt gives 4 to each nearby entity.
   */
  private static final float SPLASH_DAMAGE_FRACTION = 0.5F;
  private static final double BASE_RADIUS = 1.0;
  private static final double RADIUS_PER_LAYER = 0.25;
  /**
   * Radius is 1.0 plus 0.25 per layer, so amplifier 3 (4 layers) gives 2.0, and 8 or more layers
   * hit the 3.0 cap.
   */
  private static final double MAX_RADIUS = 3.0;
  private static final int SLOWNESS_DURATION_TICKS = 30;
  private static final int SLOWNESS_AMPLIFIER = 4;
  // Prevents splash hits from triggering further splashes.
  private static final ThreadLocal<Boolean> SPLASHING = ThreadLocal.withInitial(() -> false);

  private WangxiCombatService() {
  }

  public static void applySplashDamage(
      LivingEntity target,
      DamageSource source,
      float dealtDamage) {
    // Returning while SPLASHING is set stops a splash hit from splashing again.
    if (dealtDamage <= 0.0F || target.m_9236_().f_46443_ || SPLASHING.get()) {
      return;
    }
    if (!(source.m_7640_() instanceof LivingEntity attacker)
        || !(attacker.m_21205_().m_41720_() instanceof WangxiItem)
        || attacker == target) {
      return;
    }

    int layers = 0;
    if (attacker.m_21023_(ModMobEffects.INHERITANCE.get())) {
      layers = attacker.m_21124_(ModMobEffects.INHERITANCE.get()).m_19564_() + 1;
    }
    double radius = Math.min(MAX_RADIUS, BASE_RADIUS + layers * RADIUS_PER_LAYER);
    target.m_7292_(new MobEffectInstance(
        MobEffects.f_19597_,
        SLOWNESS_DURATION_TICKS,
        SLOWNESS_AMPLIFIER,
        false,
        true,
        true));

    // The box grows by the radius horizontally but only 1.0 vertically.
    AABB area = target.m_20191_().m_82377_(radius, 1.0, radius);
    SPLASHING.set(true);
    try {
      for (LivingEntity nearby : target.m_9236_().m_6443_(
          LivingEntity.class,
          area,
          entity -> entity != target && entity != attacker && !entity.m_7307_(attacker))) {
        if (nearby.m_6469_(source, dealtDamage * SPLASH_DAMAGE_FRACTION)) {
          nearby.m_7292_(new MobEffectInstance(
              MobEffects.f_19597_,
              SLOWNESS_DURATION_TICKS,
              SLOWNESS_AMPLIFIER,
              false,
              true,
              true));
        }
      }
    } finally {
      // Reset in finally so a failing damage call cannot leave splashing switched off for this
      // thread.
      SPLASHING.set(false);
    }
  }
}
