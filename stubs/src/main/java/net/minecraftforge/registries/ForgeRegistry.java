// Stand-in for net.minecraftforge.registries.ForgeRegistry: insertion-ordered registry map
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final ResourceLocation name;
    private ResourceKey<?> registryKey;
    private ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<BiConsumer<ResourceLocation, V>> addCallbacks = new ArrayList<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static List<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    public ResourceKey<?> getRegistryKey() {
        return registryKey;
    }

    public ForgeRegistry<V> setRegistryKey(ResourceKey<?> key) {
        registryKey = key;
        return this;
    }

    public ForgeRegistry<V> setDefaultKey(ResourceLocation key) {
        defaultKey = key;
        return this;
    }

    public void onAdd(BiConsumer<ResourceLocation, V> callback) {
        addCallbacks.add(callback);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("Null key or value registering into " + name);
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value already registered as " + byValue.get(value) + " in " + name);
        byKey.put(key, value);
        byValue.put(value, key);
        for (BiConsumer<ResourceLocation, V> callback : addCallbacks) callback.accept(key, value);
    }

    @Override
    public void register(String key, V value) {
        register(new ResourceLocation(key), value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public boolean containsValue(V value) {
        return byValue.containsKey(value);
    }

    @Override
    public boolean isEmpty() {
        return byKey.isEmpty();
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = byKey.get(key);
        return value == null && defaultKey != null ? byKey.get(defaultKey) : value;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation key = byValue.get(value);
        return key == null ? defaultKey : key;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + "]";
    }
}
