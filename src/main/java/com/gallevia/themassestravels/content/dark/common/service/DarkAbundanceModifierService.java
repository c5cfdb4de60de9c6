/*
 * Maps a living entity to a scaling factor through entity-type tags. DarkService divides its base
 * pool of 1000 by this factor to get the entity's maximum dark abundance, so smaller factors mean
 * larger pools.
 */
package com.gallevia.themassestravels.content.dark.common.service;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DarkAbundanceModifierService {
    public static final double DEFAULT_MODIFIER = 1.0D;
    public static final double SARKAZ_MODIFIER = 0.75D;
    public static final double LARGE_ENTITY_MODIFIER = 0.50D;
    public static final double BOSS_MODIFIER = 0.35D;
    public static final double FORGE_BOSS_MODIFIER = 0.25D;

    private static final TagKey<EntityType<?>> SARKAZ = tag("sarkaz");
    private static final TagKey<EntityType<?>> LARGE_DARK_ENTITIES = tag("large_dark_entities");
    private static final TagKey<EntityType<?>> DARK_BOSSES = tag("dark_bosses");
    /**
     * Unlike the other three tags, this one lives in the forge namespace rather than the mod's
     * own.
     */
    private static final TagKey<EntityType<?>> FORGE_BOSSES = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("forge", "bosses"));

    private DarkAbundanceModifierService() {
    }

    public static boolean isSarkaz(LivingEntity entity) {
        return entity != null && entity.m_6095_().m_204039_(SARKAZ);
    }

    /**
     * Tags are tested from smallest factor to largest and the first match wins. A type tagged both
     * as a dark boss and as Sarkaz therefore gets 0.35, which gives a pool of round(1000 / 0.35) =
     * 2857. Null or untagged entities get 1.0.
     */
    public static double getModifier(LivingEntity entity) {
        if (entity == null) {
            return DEFAULT_MODIFIER;
        }

        EntityType<?> entityType = entity.m_6095_();
        if (entityType.m_204039_(FORGE_BOSSES)) {
            return FORGE_BOSS_MODIFIER;
        }
        if (entityType.m_204039_(DARK_BOSSES)) {
            return BOSS_MODIFIER;
        }
        if (entityType.m_204039_(LARGE_DARK_ENTITIES)) {
            return LARGE_ENTITY_MODIFIER;
        }
        if (entityType.m_204039_(SARKAZ)) {
            return SARKAZ_MODIFIER;
        }
        return DEFAULT_MODIFIER;
    }

    /**
     * Builds an entity-type tag key whose name comes from TheMassesTravelsMod.id with the given
     * path.
     */
    private static TagKey<EntityType<?>> tag(String path) {
        return TagKey.m_203882_(Registries.f_256939_, TheMassesTravelsMod.id(path));
    }
}
