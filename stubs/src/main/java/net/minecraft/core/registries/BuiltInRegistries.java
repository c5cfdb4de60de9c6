// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the game's shared registries
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new ConcurrentHashMap<>();
    public static final DefaultedRegistry<Block> f_256975_ = defaulted(Registries.BLOCK, "air"); // BLOCK
    public static final DefaultedRegistry<Item> f_257033_ = defaulted(Registries.f_256913_, "air"); // ITEM
    public static final Registry<Enchantment> f_256876_ = registry(Registries.ENCHANTMENT); // ENCHANTMENT

    static {
        for (String name : new String[]{"net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.biome.Biomes", "net.minecraft.core.particles.ParticleTypes"}) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static <T> DefaultedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultId) {
        MappedRegistry<T> r = new MappedRegistry<>(key, new ResourceLocation("minecraft", defaultId));
        ALL.put(key.location(), r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Here any key gets an empty registry made on first request; the game's built-in
        // registries are fixed at bootstrap.
        return (Registry<T>) ALL.computeIfAbsent(key.location(), k -> new MappedRegistry<>(key));
    }
}
