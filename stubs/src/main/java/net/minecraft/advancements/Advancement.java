// Stand-in for net.minecraft.advancements.Advancement: an id with named criteria.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = new ArrayList<>(criteria);
    }

    public ResourceLocation m_138327_() { // getId
        return id;
    }

    public List<String> getCriteriaNames() {
        return criteria;
    }
}
