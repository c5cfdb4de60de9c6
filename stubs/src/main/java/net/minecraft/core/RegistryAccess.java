// Stand-in for net.minecraft.core.RegistryAccess: finds registries by key; data-driven ones are filled from data/*/<registry>/*.json
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.dimension.DimensionType;

public class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();
    private final Set<ResourceLocation> loaded = ConcurrentHashMap.newKeySet();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { // registryOrThrow
        Registry<Object> registry = BuiltInRegistries.registry((ResourceKey<Registry<Object>>) (ResourceKey<?>) key);
        if (loaded.add(key.location())) {
            synchronized (this) {
                if (key.location().equals(Registries.f_268580_.location())) loadDamageTypes(registry);
                else if (key.location().equals(Registries.f_256787_.location())) loadDimensionTypes(registry);
            }
        }
        return (Registry<E>) (Registry<?>) registry;
    }

    private static void loadDamageTypes(Registry<Object> registry) {
        for (Field f : DamageTypes.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != ResourceKey.class) continue;
            try {
                ResourceLocation id = ((ResourceKey<?>) f.get(null)).location();
                StringBuilder msgId = new StringBuilder();
                // Each DamageTypes key gets a message id made by camel-casing its path, so in_fire
                // gives inFire, with exhaustion 0.1; Minecraft loads these from data pack JSON,
                // where some ids differ, such as player_attack using player. JSON found below
                // replaces these entries.
                for (String part : id.m_135815_().split("_")) msgId.append(msgId.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                if (!registry.containsKey(id)) registry.register(id, new DamageType(msgId.toString(), 0.1F));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        loadJson(registry, "damage_type", json -> new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
    }

    private static void loadDimensionTypes(Registry<Object> registry) {
        registry.register(new ResourceLocation("overworld"), DimensionType.DEFAULT);
        registry.register(new ResourceLocation("the_nether"), new DimensionType(0, 256, false, true, new ResourceLocation("the_nether")));
        registry.register(new ResourceLocation("the_end"), new DimensionType(0, 256, false, false, new ResourceLocation("the_end")));
        loadJson(registry, "dimension_type", json -> new DimensionType(json.get("min_y").getAsInt(), json.get("height").getAsInt(),
                json.has("has_skylight") && json.get("has_skylight").getAsBoolean(), json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean(),
                new ResourceLocation(json.has("effects") ? json.get("effects").getAsString() : "overworld")));
    }

    private static void loadJson(Registry<Object> registry, String dir, Function<JsonObject, Object> parser) {
        // Reads JSON from the classpath "data" folder; the id drops the folder and ".json", so
        // damage_type/in_fire.json in namespace minecraft gives minecraft:in_fire.
        for (Map.Entry<ResourceLocation, Resource> e : new ClasspathResourceManager("data").listResources(dir, id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring(dir.length() + 1, path.length() - 5));
            try (Reader reader = e.getValue().openAsReader()) {
                registry.register(id, parser.apply(JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }
}
