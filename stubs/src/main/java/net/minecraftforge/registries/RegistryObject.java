// Stand-in for net.minecraftforge.registries.RegistryObject: reference filled when its entry registers
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;
    private T value;

    RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        RegistryObject<U> object = new RegistryObject<>(name, registry);
        if (registry.containsKey(name)) object.value = (U) registry.getValue(name);
        return object;
    }

    @SuppressWarnings("unchecked")
    void updateReference() {
        if (registry != null && registry.containsKey(name)) value = (T) registry.getValue(name);
    }

    /**
     * Forge refreshes a RegistryObject by looking it up in the registry. This overload stores the
     * given value directly, without any lookup.
     */
    void updateReference(T newValue) {
        value = newValue;
    }

    @Override
    public T get() {
        if (value == null) updateReference();
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        if (value == null) updateReference();
        return value != null;
    }

    public Optional<T> getOptional() {
        return isPresent() ? Optional.of(value) : Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && other.name.equals(name) && other.registry == registry;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
