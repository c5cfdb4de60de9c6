// Stand-in for net.minecraft.client.particle.ParticleRenderType.
package net.minecraft.client.particle;

public class ParticleRenderType {
}
