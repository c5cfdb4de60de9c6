// Stand-in for net.minecraft.client.particle.ParticleEngine: particle providers and the live particles
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, Sprites> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public static final class Sprites implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        public void add(TextureAtlasSprite sprite) {
            sprites.add(sprite);
        }

        private TextureAtlasSprite atOrDefault(int index) {
            // An empty set gives a placeholder sprite and out-of-range indexes are clamped;
            // Minecraft indexes its list directly, so either case throws there.
            if (sprites.isEmpty()) return new TextureAtlasSprite(new ResourceLocation("missingno"), 0F, 1F, 0F, 1F);
            return sprites.get(Math.max(0, Math.min(index, sprites.size() - 1)));
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) { // get
            return atOrDefault(lifetime <= 0 ? 0 : age * (sprites.size() - 1) / lifetime);
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) { // get
            return atOrDefault(sprites.isEmpty() ? 0 : random.m_188503_(sprites.size()));
        }
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Sprites sprites = spriteSets.computeIfAbsent(type, t -> new Sprites());
        providers.put(type, registration.create(sprites));
    }

    public Sprites spriteSet(ParticleType<?> type) {
        return spriteSets.computeIfAbsent(type, t -> new Sprites());
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, // createParticle
            double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107342_(ClientLevel level) { // setLevel
        this.level = level;
        particles.clear();
    }

    public void m_107344_(Particle particle) { // add
        // Joins the live list at once; Minecraft queues new particles until its next tick and caps
        // how many are kept.
        particles.add(particle);
    }

    public List<Particle> particles() {
        return particles;
    }

    public void m_107388_() { // tick
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
            if (!particle.m_107276_()) particles.remove(particle);
        }
    }
}
