// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParam: a typed loot parameter key.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation m_81284_() { // getName
        return name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
