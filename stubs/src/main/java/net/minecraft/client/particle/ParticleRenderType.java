// Stand-in for net.minecraft.client.particle.ParticleRenderType: how a particle sheet is drawn
package net.minecraft.client.particle;

/**
 * A bare name here, where Minecraft's ParticleRenderType is an interface whose constants also
 * begin and end drawing.
 */
public class ParticleRenderType {
    public static final ParticleRenderType f_107430_ = new ParticleRenderType("PARTICLE_SHEET_OPAQUE"); // PARTICLE_SHEET_OPAQUE
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT"); // PARTICLE_SHEET_TRANSLUCENT
    private final String name;

    public ParticleRenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
