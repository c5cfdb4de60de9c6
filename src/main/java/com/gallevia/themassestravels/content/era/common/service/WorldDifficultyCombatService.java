/*
 * Scales the health, attack, armor and armor toughness of mobs whose type is in the enemies tag by
 * a world difficulty level. refreshMob first strips modifiers under six known ids and an old
 * persistent-data marker, then adds fresh MULTIPLY_TOTAL modifiers. Reapplying at a new level
 * therefore replaces the old modifiers rather than stacking them. Elite and leader tags add
 * stepped multipliers at level thresholds. The mob's health fraction is captured before the change
 * and restored afterwards, so a mob at half health stays at half. refreshLoadedMobs walks every
 * loaded entity in every server level.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class WorldDifficultyCombatService {
    private static final String LEGACY_APPLIED_KEY = "TheMassesTravelsWorldDifficultyApplied";

    private static final TagKey<EntityType<?>> ENEMIES = entityTypeTag("world_difficulty_enemies");
    private static final TagKey<EntityType<?>> ELITES = entityTypeTag("world_difficulty_elites");
    private static final TagKey<EntityType<?>> LEADERS = entityTypeTag("world_difficulty_leaders");

    /**
     * The legacy ids are only ever removed, never added.
     */
    private static final UUID LEGACY_HEALTH_MODIFIER_UUID = UUID.fromString("c884a65d-a06b-435e-ad88-4a2c5d9ef536");
    private static final UUID LEGACY_ATTACK_MODIFIER_UUID = UUID.fromString("926672fd-272e-4455-a3e9-5696f6cad434");
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("a8bae5ef-37c7-4384-895f-fb593a2e883a");
    private static final UUID ATTACK_MODIFIER_UUID = UUID.fromString("1fc0ee51-4c5d-4e58-bf80-76259463bc86");
    private static final UUID ARMOR_MODIFIER_UUID = UUID.fromString("bebca0bb-a4c8-4a6c-be0d-0c23b72d9ef4");
    private static final UUID ARMOR_TOUGHNESS_MODIFIER_UUID = UUID.fromString("fcc9161f-7831-406c-aebd-826f14b4bb82");
    /**
     * Per-level rates are linear: at level 10, health is x1.4, attack x1.25, armor x1.25 and
     * toughness x1.3 before tag bonuses.
     */
    private static final double HEALTH_PER_LEVEL = 0.04D;
    private static final double ATTACK_PER_LEVEL = 0.025D;
    private static final double ARMOR_PER_LEVEL = 0.025D;
    private static final double ARMOR_TOUGHNESS_PER_LEVEL = 0.03D;

    private WorldDifficultyCombatService() {
    }

    public static void refreshLoadedMobs(MinecraftServer server, int level) {
        for (ServerLevel serverLevel : server.m_129785_()) {
            for (Entity entity : serverLevel.m_8583_()) {
                if (entity instanceof Mob mob) {
                    refreshMob(mob, level);
                }
            }
        }
    }

    public static void refreshMob(Mob mob, int level) {
        // Mobs outside the enemies tag are left as they are, including any modifiers they already
        // carry.
        if (!mob.m_6095_().m_204039_(ENEMIES)) {
            return;
        }

        // Captured before removal so restoreHealth can reapply the same proportion against the new
        // maximum.
        float healthFraction = healthFraction(mob);
        removeDifficultyModifiers(mob);

        boolean elite = mob.m_6095_().m_204039_(ELITES);
        boolean leader = mob.m_6095_().m_204039_(LEADERS);
        applyMultiplier(mob, Attributes.f_22276_, HEALTH_MODIFIER_UUID, "Facing souls health", healthMultiplier(level, leader));
        // Elite status affects only attack; leader status affects both health and attack.
        applyMultiplier(mob, Attributes.f_22281_, ATTACK_MODIFIER_UUID, "Facing souls attack", attackMultiplier(level, elite || leader));
        applyMultiplier(mob, Attributes.f_22284_, ARMOR_MODIFIER_UUID, "Facing souls armor", 1.0D + level * ARMOR_PER_LEVEL);
        applyMultiplier(mob, Attributes.f_22285_, ARMOR_TOUGHNESS_MODIFIER_UUID, "Facing souls armor toughness", 1.0D + level * ARMOR_TOUGHNESS_PER_LEVEL);
        restoreHealth(mob, healthFraction);
    }

    private static double healthMultiplier(int level, boolean leader) {
        double multiplier = 1.0D + level * HEALTH_PER_LEVEL;
        if (!leader) {
            return multiplier;
        }
        // Leader factors compound: level 12 gives 1.48 × 1.25 × 1.20 = 2.22, and level 18 gives
        // 1.72 × 1.25 × 1.20 × 1.15 ≈ 2.97.
        if (level >= 4) {
            multiplier *= 1.25D;
        }
        if (level >= 12) {
            multiplier *= 1.20D;
        }
        if (level >= 18) {
            multiplier *= 1.15D;
        }
        return multiplier;
    }

    private static double attackMultiplier(int level, boolean eliteOrLeader) {
        double multiplier = 1.0D + level * ATTACK_PER_LEVEL;
        if (!eliteOrLeader) {
            return multiplier;
        }
        // For elites and leaders at level 14: 1.35 × 1.15 × 1.10 ≈ 1.71.
        if (level >= 7) {
            multiplier *= 1.15D;
        }
        if (level >= 14) {
            multiplier *= 1.10D;
        }
        return multiplier;
    }

    private static void applyMultiplier(Mob mob, Attribute attribute, UUID modifierId, String name, double multiplier) {
        AttributeInstance instance = mob.m_21051_(attribute);
        // A multiplier at or below 1.0 adds nothing; level 0 gives exactly 1.0, and a negative
        // level gives less than 1.0, so both are skipped.
        if (instance == null || multiplier <= 1.0D) {
            return;
        }

        // MULTIPLY_TOTAL with an amount of multiplier − 1 scales the final value by the
        // multiplier; e.g. 1.4 is stored as 0.4.
        instance.m_22118_(new AttributeModifier(
                modifierId,
                name,
                multiplier - 1.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    private static void removeDifficultyModifiers(Mob mob) {
        removeModifier(mob, Attributes.f_22276_, LEGACY_HEALTH_MODIFIER_UUID);
        removeModifier(mob, Attributes.f_22276_, HEALTH_MODIFIER_UUID);
        removeModifier(mob, Attributes.f_22281_, LEGACY_ATTACK_MODIFIER_UUID);
        removeModifier(mob, Attributes.f_22281_, ATTACK_MODIFIER_UUID);
        removeModifier(mob, Attributes.f_22284_, ARMOR_MODIFIER_UUID);
        removeModifier(mob, Attributes.f_22285_, ARMOR_TOUGHNESS_MODIFIER_UUID);
        // The old per-mob marker key is cleared along with the modifiers.
        mob.getPersistentData().m_128473_(LEGACY_APPLIED_KEY);
    }

    private static void removeModifier(Mob mob, Attribute attribute, UUID modifierId) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(modifierId);
        }
    }

    private static float healthFraction(Mob mob) {
        float maxHealth = mob.m_21233_();
        // A non-positive maximum yields 1.0 instead of dividing; otherwise the ratio is clamped to
        // [0, 1].
        if (maxHealth <= 0.0F) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, mob.m_21223_() / maxHealth));
    }

    private static void restoreHealth(Mob mob, float healthFraction) {
        // E.g. a fraction of 0.5 with a new maximum of 28 sets health to 14.
        mob.m_21153_(mob.m_21233_() * healthFraction);
    }

    private static TagKey<EntityType<?>> entityTypeTag(String path) {
        return TagKey.m_203882_(Registries.f_256939_, TheMassesTravelsMod.id(path));
    }
}
