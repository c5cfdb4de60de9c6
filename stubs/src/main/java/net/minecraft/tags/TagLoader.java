// Stand-in for net.minecraft.tags.TagLoader: tag contents, loaded once from data/*/tags/** on the classpath
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader {
    private static final Map<TagKey<?>, Set<String>> TAGS = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    public static void bind(TagKey<?> tag, List<String> values, boolean replace) {
        Set<String> set = TAGS.computeIfAbsent(tag, t -> ConcurrentHashMap.newKeySet());
        if (replace) set.clear();
        set.addAll(values);
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        ensureLoaded();
        return id != null && contains(tag, id.toString(), new HashSet<>());
    }

    private static boolean contains(TagKey<?> tag, String id, Set<TagKey<?>> seen) {
        Set<String> values = TAGS.get(tag);
        // A missing or already visited tag counts as no match here, while the game reports missing
        // references and cycles as load errors.
        if (values == null || !seen.add(tag)) return false;
        for (String v : values) {
            if (v.startsWith("#")) {
                if (contains(new TagKey<>(tag.registry(), new ResourceLocation(v.substring(1))), id, seen)) return true;
            } else if (new ResourceLocation(v).toString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            load(new ClasspathResourceManager("data"));
        }
    }

    public static void load(ResourceManager resources) {
        for (Map.Entry<ResourceLocation, Resource> e : resources.listResources("tags", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String rest = e.getKey().m_135815_().substring(5, e.getKey().m_135815_().length() - 5);
            String registryName = null, path = null;
            for (String[] dir : new String[][]{{"blocks", "block"}, {"items", "item"}, {"entity_types", "entity_type"}, {"fluids", "fluid"}, {"game_events", "game_event"}}) {
                if (rest.startsWith(dir[0] + "/")) {
                    registryName = dir[1];
                    path = rest.substring(dir[0].length() + 1);
                }
            }
            if (registryName == null) {
                int slash = rest.startsWith("worldgen/") ? rest.indexOf('/', 9) : rest.indexOf('/');
                if (slash < 0) continue;
                registryName = rest.substring(0, slash);
                path = rest.substring(slash + 1);
            }
            try (Reader reader = e.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<String> values = new ArrayList<>();
                for (JsonElement v : json.getAsJsonArray("values")) {
                    // The required flag of object entries is ignored, so an optional id is added
                    // like any other.
                    values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                }
                ResourceKey<Registry<Object>> registry = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", registryName));
                bind(new TagKey<>(registry, new ResourceLocation(e.getKey().m_135827_(), path)), values, json.has("replace") && json.get("replace").getAsBoolean());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }
}
