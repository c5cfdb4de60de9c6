// Stand-in for net.minecraft.client.particle.Particle.
package net.minecraft.client.particle;

public class Particle {
}
