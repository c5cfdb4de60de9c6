/*
 * Decides which living entities may be given forced Empathy. An entity qualifies if it is
 * non-null, passes m_6084_, is not a Warden, Wither or Ender Dragon, and is not excluded by the
 * configurable forge:bosses tag check.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.common.config.ModCommonConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Encapsulates who Empathy is allowed to affect.
 */
public final class EmpathyTargetRules {
    /**
     * Entity-type tag forge:bosses, consulted only when the config switch is on.
     */
    private static final TagKey<EntityType<?>> FORGE_BOSSES =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));

    private EmpathyTargetRules() {
    }

    public static boolean canReceiveForcedEmpathy(LivingEntity entity) {
        return isSupportedLivingEntity(entity);
    }

    /**
     * All four conditions must hold. With the config switch off this returns false for every
     * entity, leaving only the three hard-coded exclusions in effect.
     */
    public static boolean isSkippedByForgeBossRule(LivingEntity entity) {
        return entity != null
                && entity.m_6084_()
                && ModCommonConfig.empathySkipForgeBosses()
                && entity.m_6095_().m_204039_(FORGE_BOSSES);
    }

    /**
     * Null entities and those failing m_6084_ are rejected first, so the later type and tag checks
     * never see null.
     */
    private static boolean isSupportedLivingEntity(LivingEntity entity) {
        return entity != null
                && entity.m_6084_()
                && !(entity instanceof Warden)
                && !(entity instanceof WitherBoss)
                && !(entity instanceof EnderDragon)
                && !isSkippedByForgeBossRule(entity);
    }
}
