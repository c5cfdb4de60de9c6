/*
 * Builds the hostile entity used for a beacon. It tries the optional mod's entity first and falls
 * back to f_217015_ when anything fails. create checks that the mod is loaded, looks up its entity
 * type in the Forge registry, builds the entity, and then switches it to its alternate spawn state
 * by reflection. A missing mod, an unregistered type, a null result or a thrown error each returns
 * the fallback instead.
 */
package com.gallevia.themassestravels.compat.external;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Creates the beacon hostile, preferring the optional mod's entity when that mod is present.
 */
public final class OptionalBeaconHostileCompat {
    private static final String OPTIONAL_MOD_ID = "torchesbecomesunlight";
    /**
     * Registry key that is looked up only after the mod id above is confirmed loaded.
     */
    private static final ResourceLocation SPECIAL_HOSTILE_ID = new ResourceLocation(OPTIONAL_MOD_ID, "gun_knight_patriot");

    private OptionalBeaconHostileCompat() {
    }

    /**
     * Creates the optional hostile when available, otherwise falls back to a vanilla hostile.
     */
    public static Entity create(ServerLevel level) {
        if (!ModList.get().isLoaded(OPTIONAL_MOD_ID)) {
            return EntityType.f_217015_.m_20615_(level);
        }

        EntityType<?> specialHostile = ForgeRegistries.ENTITY_TYPES.getValue(SPECIAL_HOSTILE_ID);
        if (specialHostile == null) {
            return EntityType.f_217015_.m_20615_(level);
        }

        try {
            Entity entity = specialHostile.m_20615_(level);
            if (entity == null) {
                return EntityType.f_217015_.m_20615_(level);
            }

            // Runs only on an entity freshly built from the optional mod; this call swallows its
            // own failures, so the entity is still returned in its default state.
            forceAlternateState(entity);
            return entity;
        } catch (Throwable ignored) {
            return EntityType.f_217015_.m_20615_(level);
        }
    }

    private static void forceAlternateState(Entity entity) {
        try {
            // Resolved by name at runtime because the optional mod's classes are absent at compile
            // time; passing this class to getMethod matches only a setSpawnState that takes
            // exactly this enum.
            Class<?> stateClass =
                    Class.forName("com.freefish.torchesbecomesunlight.server.entity.ITwoStateEntity$State");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum<?> alternateState = Enum.valueOf(stateClass.asSubclass(Enum.class), "TWO");
            entity.getClass()
                    .getMethod("setSpawnState", stateClass)
                    .invoke(entity, alternateState);
        } catch (Throwable ignored) {
        }
    }
}
