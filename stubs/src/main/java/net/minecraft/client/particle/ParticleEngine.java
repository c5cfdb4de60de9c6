// Stand-in for net.minecraft.client.particle.ParticleEngine.
package net.minecraft.client.particle;

public class ParticleEngine {
}
