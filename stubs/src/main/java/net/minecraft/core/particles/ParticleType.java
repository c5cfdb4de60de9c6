// Stand-in for net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

public class ParticleType<T> {
}
