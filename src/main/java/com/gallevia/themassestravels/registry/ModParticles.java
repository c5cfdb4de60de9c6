/*
 * Declares the mod's particle types as deferred registry entries. Each is a SimpleParticleType,
 * which carries no options beyond its type, so callers spawn one by passing the handle's get()
 * result with a position and velocity.
 */
package com.gallevia.themassestravels.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "sarkazs_furnace_side_fables");

    /**
     * The false argument leaves each particle subject to the client's particle limiter rather than
     * forcing it to show. All six types here use the same flag.
     */
    public static final RegistryObject<SimpleParticleType> HALO_AURA = PARTICLES.register("halo_aura", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DODGE_INDICATOR = PARTICLES.register("dodge_indicator", () -> new SimpleParticleType(false));

    /**
     * The three ancestor trail colors are separate types rather than one parameterised type, so
     * callers choose the color by choosing the handle.
     */
    public static final RegistryObject<SimpleParticleType> ANCESTOR_TRAIL_BLACK = PARTICLES.register("ancestor_trail_black", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ANCESTOR_TRAIL_RED = PARTICLES.register("ancestor_trail_red", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ANCESTOR_TRAIL_GRAY = PARTICLES.register("ancestor_trail_gray", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ORIGINIUM_BURST_SNOW = PARTICLES.register("originium_burst_snow",
            () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
