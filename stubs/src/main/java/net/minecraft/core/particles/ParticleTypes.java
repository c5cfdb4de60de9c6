// Stand-in for net.minecraft.core.particles.ParticleTypes: vanilla particle kinds
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false) {});
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType(false)); // CRIT
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(true)); // EXPLOSION
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", new SimpleParticleType(true)); // EXPLOSION_EMITTER
    public static final SimpleParticleType f_175821_ = register("snowflake", new SimpleParticleType(false)); // SNOWFLAKE
    public static final SimpleParticleType f_123769_ = register("splash", new SimpleParticleType(false)); // SPLASH

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.registry(Registries.PARTICLE_TYPE).register(new ResourceLocation("minecraft", name), type);
    }
}
