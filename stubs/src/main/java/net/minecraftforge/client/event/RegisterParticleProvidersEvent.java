// Stand-in for net.minecraftforge.client.event.RegisterParticleProvidersEvent: particle provider registration
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, Object> providers = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        // Only recorded here; Forge's event hands it straight to the particle engine's register
        // method.
        providers.put(type, registration);
    }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public Map<ParticleType<?>, Object> getProviders() {
        return Collections.unmodifiableMap(providers);
    }
}
