// Stand-in for net.minecraft.client.particle.ParticleProvider: makes a particle for given options
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z, // createParticle
            double xSpeed, double ySpeed, double zSpeed);
}
