// Stand-in for net.minecraft.server.ServerAdvancementManager: advancements loaded from data/*/advancements
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public void load(ResourceManager resources) {
        advancements.clear();
        for (Map.Entry<ResourceLocation, Resource> e : resources.listResources("advancements", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("advancements/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Only criterion names are kept; parent, display, rewards and requirements are
                // dropped, where the game builds full advancements into a tree.
                Set<String> criteria = new LinkedHashSet<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : Set.of());
                advancements.put(id, new Advancement(id, new ArrayList<>(criteria)));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    public Advancement m_136041_(ResourceLocation id) { // getAdvancement
        return advancements.get(id);
    }

    public Collection<Advancement> getAllAdvancements() {
        return advancements.values();
    }
}
