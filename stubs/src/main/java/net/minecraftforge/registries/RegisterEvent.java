// Stand-in for net.minecraftforge.registries.RegisterEvent: fired once per registry on the mod bus
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    public ResourceLocation getRegistryName() {
        return registry.getRegistryName();
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }

    /**
     * Forge's method takes the registry's ResourceKey; this one takes the registry object and
     * compares by identity. A non-matching target is ignored in both.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(ForgeRegistry<T> target, ResourceLocation name, Supplier<T> valueSupplier) {
        if (target == registry) ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
    }
}
