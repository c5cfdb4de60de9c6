// Stand-in for net.minecraftforge.registries.ForgeRegistry: Forge view over one vanilla registry
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final ResourceKey<? extends Registry<V>> registryKey;
    private final Registry<V> delegate;

    public ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) {
        this.registryKey = registryKey;
        this.delegate = BuiltInRegistries.registry(registryKey);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static List<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registryKey;
    }

    public Registry<V> getVanillaRegistry() {
        return delegate;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return registryKey.location();
    }

    /**
     * Forge rejects registration once a registry is frozen. This stub accepts entries at any time,
     * provided neither the key nor the value is already present.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("Null key or value registering into " + getRegistryName());
        if (delegate.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + getRegistryName());
        if (containsValue(value)) throw new IllegalStateException("Value already registered as " + delegate.getKey(value) + " in " + getRegistryName());
        delegate.register(key, value);
    }

    /**
     * Forge adds the active mod's namespace to a name without one. Here new ResourceLocation puts
     * such a name in the minecraft namespace.
     */
    @Override
    public void register(String key, V value) {
        register(new ResourceLocation(key), value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(V value) {
        ResourceLocation key = delegate.getKey(value);
        return key != null && delegate.containsKey(key) && delegate.get(key) == value;
    }

    @Override
    public boolean isEmpty() {
        return delegate.keySet().isEmpty();
    }

    @Override
    public V getValue(ResourceLocation key) {
        return delegate.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return delegate.getKey(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return delegate.keySet();
    }

    @Override
    public Collection<V> getValues() {
        List<V> values = new ArrayList<>();
        for (V v : delegate) values.add(v);
        return Collections.unmodifiableList(values);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
