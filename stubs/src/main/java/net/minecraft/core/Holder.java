// Stand-in for net.minecraft.core.Holder: a registry entry (key + value)
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    T m_203334_(); // value

    Optional<ResourceKey<T>> unwrapKey();

    default boolean m_203565_(ResourceKey<T> key) { // is
        return unwrapKey().map(k -> k == key).orElse(false);
    }

    default boolean m_203656_(TagKey<T> tag) { // is
        // Tag membership is asked of TagLoader by id here; in Minecraft a Reference answers from
        // the tags bound to it when tags load.
        return unwrapKey().map(k -> TagLoader.contains(tag, k.location())).orElse(false);
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key) {
            this.key = key;
        }

        public void bindValue(T value) {
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
