// Stand-in for net.minecraft.core.DefaultedRegistry: registry that answers a default for unknown ids
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
