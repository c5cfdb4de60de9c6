// Stand-in for net.minecraft.core.Registry: id <-> value map of one registry
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceLocation ROOT_REGISTRY_NAME = new ResourceLocation("minecraft", "root");

    ResourceKey<? extends Registry<T>> key();

    <V extends T> V register(ResourceLocation id, V value);

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    default ResourceLocation m_7981_(T value) { // getKey
        return getKey(value);
    }

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Optional<Holder.Reference<T>> getHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Optional.empty() : getHolder(ResourceKey.m_135785_(key(), id));
    }

    /**
     * Tests the holder of every registered id in turn, whereas Minecraft reads the holder set
     * stored for the tag.
     */
    default Iterable<Holder<T>> m_206058_(TagKey<T> tag) { // getTagOrEmpty
        java.util.List<Holder<T>> out = new java.util.ArrayList<>();
        for (ResourceLocation id : keySet()) {
            Holder.Reference<T> h = getHolder(ResourceKey.m_135785_(key(), id)).orElseThrow();
            if (h.m_203656_(tag)) out.add(h);
        }
        return out;
    }

    default HolderLookup.RegistryLookup<T> m_255303_() { // asLookup
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> key() {
                return self.key();
            }

            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                return self.getHolder(key);
            }
        };
    }
}
