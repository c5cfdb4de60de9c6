// Stand-in for Forge's mod loading (FML): finds, constructs and sets up the mods on the classpath
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public final class StandInModLoader {
    /** Mods served by the stand-in itself, so optional dependencies on them resolve. */
    private static final List<String> STAND_IN_MODS = List.of("minecraft", "forge", "geckolib");
    /** Other mods the stand-in serves, loaded only where the start names them, as the real game loads only installed mods. */
    public static final List<String> OPTIONAL_STAND_IN_MODS = List.of("curios", "caerula_arbor", "jade", "ponder", "torchesbecomesunlight");
    /** Vanilla registry order (BuiltInRegistries), which Forge follows when firing RegisterEvent. */
    private static final List<String> REGISTRY_ORDER = List.of("sound_event", "fluid", "mob_effect", "block", "enchantment",
            "entity_type", "item", "potion", "particle_type", "block_entity_type", "painting_variant", "custom_stat", "menu",
            "recipe_type", "recipe_serializer", "attribute", "loot_function_type", "creative_mode_tab");
    private static final List<String> STAND_IN_PACKAGES = List.of("net/minecraft", "com/mojang", "software/bernie", "snownee",
            "net/createmod", "org/spongepowered", "example/");

    private static final List<Object> MODS = new ArrayList<>();
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static boolean loaded;

    private StandInModLoader() {
    }

    /**
     * Runs Forge's loading for every mod on the classpath, once per process, in a single-player (client) dist, with the named
     * optional stand-in mods (of {@link #OPTIONAL_STAND_IN_MODS}) installed beside it.
     */
    public static synchronized void load(Path gameDir, String... standInMods) {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLEnvironment.dist = Dist.CLIENT;
        List<String> classNames = scanClassNames();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames) {
            try {
                classes.add(Class.forName(name, false, StandInModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError ignored) {
                // classes that reach absent optional mods cannot be looked at, as in the real loader's scan
            }
        }
        STAND_IN_MODS.forEach(ModList.get()::addMod);
        List<String> installed = List.of(standInMods);
        for (String modId : installed) {
            if (!OPTIONAL_STAND_IN_MODS.contains(modId)) {
                throw new IllegalArgumentException("The stand-in serves no mod " + modId);
            }
            ModList.get().addMod(modId);
        }
        IEventBus forgeBus = new EventBus("forge");
        ForgeMod.ATTRIBUTES.register(forgeBus);
        MOD_BUSES.put("forge", forgeBus);
        Map<String, Class<?>> modClasses = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && OPTIONAL_STAND_IN_MODS.contains(mod.value())) {
                if (installed.contains(mod.value())) {
                    constructMod(mod.value(), type, classes);
                }
            } else if (mod != null) {
                modClasses.put(mod.value(), type);
            }
        }
        List<String> modIds = readModIds();
        for (String modId : modIds) {
            if (!modClasses.containsKey(modId)) {
                throw new IllegalStateException("mods.toml names mod " + modId + " but no @Mod class carries that id");
            }
            ModList.get().addMod(modId);
        }
        // Mods are constructed one by one in scan order on the calling thread, whereas Forge sorts
        // them by the dependencies in mods.toml and constructs them in parallel.
        for (Map.Entry<String, Class<?>> entry : modClasses.entrySet()) {
            if (!modIds.contains(entry.getKey())) {
                throw new IllegalStateException("@Mod(\"" + entry.getKey() + "\") on " + entry.getValue().getName() + " is not in any mods.toml");
            }
            constructMod(entry.getKey(), entry.getValue(), classes);
        }
        registerVanillaEntries();
        fireRegisterEvents();

        EntityAttributeCreationEvent attributeCreation = new EntityAttributeCreationEvent();
        postToModBuses(attributeCreation);
        attributeCreation.getAttributes().forEach(DefaultAttributes::put);
        List<EntityType<? extends LivingEntity>> livingTypes = new ArrayList<>(attributeCreation.getAttributes().keySet());
        EntityAttributeModificationEvent attributeModification = new EntityAttributeModificationEvent(livingTypes);
        postToModBuses(attributeModification);
        attributeModification.getAdditions().forEach((type, additions) -> {
            AttributeSupplier.Builder builder = new AttributeSupplier.Builder(DefaultAttributes.m_22297_(type));
            additions.forEach(addition -> {
                if (addition.value() == null) {
                    builder.m_22266_(addition.attribute());
                } else {
                    builder.m_22268_(addition.attribute(), addition.value());
                }
            });
            DefaultAttributes.put(type, builder.m_22265_());
        });
        postToModBuses(new SpawnPlacementRegisterEvent());

        for (ModConfig config : CONFIGS) {
            if (config.getType() != ModConfig.Type.SERVER) {
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            }
        }
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        // Each bus gets the setup event in turn on the calling thread, whereas Forge dispatches
        // these parallel events to mods on worker threads.
        postToModBuses(commonSetup);
        commonSetup.runEnqueuedWork();
        clientSetup();
    }

    /** Loads the SERVER configs, as Forge does when a world is opened. */
    public static void loadServerConfigs(Path worldDir) {
        for (ModConfig config : CONFIGS) {
            if (config.getType() == ModConfig.Type.SERVER) {
                config.getSpec().load(worldDir.resolve("serverconfig").resolve(config.getFileName()));
            }
        }
    }

    private static void constructMod(String modId, Class<?> modClass, List<Class<?>> classes) {
        IEventBus modBus = new EventBus(modId);
        MOD_BUSES.put(modId, modBus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        // Unlike Forge, which clears the active mod once construction ends, the id set here stays
        // active until the next construction or event post changes it.
        ModLoadingContext.get().setActiveModId(modId);
        int configsBefore = ModLoadingContext.get().getConfigs().size();
        try {
            MODS.add(modClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        List<ModConfig> all = ModLoadingContext.get().getConfigs();
        CONFIGS.addAll(all.subList(configsBefore, all.size()));
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            // Without a modid, the owner is the first constructed mod whose package name prefixes
            // the class name, whereas Forge takes the mod of the file the class was scanned from.
            String owner = subscriber.modid().isEmpty() ? modIdOfPackage(type) : subscriber.modid();
            if (!modId.equals(owner)) {
                continue;
            }
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static String modIdOfPackage(Class<?> type) {
        for (Object mod : MODS) {
            if (type.getName().startsWith(mod.getClass().getPackageName())) {
                return mod.getClass().getAnnotation(Mod.class).value();
            }
        }
        return "";
    }

    private static void registerVanillaEntries() {
        registerMissing(ForgeRegistries.ITEMS, Items.BY_ID);
        registerMissing(ForgeRegistries.ENCHANTMENTS, Enchantments.BY_ID);
        registerMissing(ForgeRegistries.MOB_EFFECTS, MobEffects.BY_ID);
        registerMissing(ForgeRegistries.ENTITY_TYPES, EntityType.BY_ID);
    }

    private static <T> void registerMissing(IForgeRegistry<T> registry, Map<String, ? extends T> entries) {
        entries.forEach((id, value) -> {
            ResourceLocation key = new ResourceLocation(id);
            if (!registry.containsKey(key)) {
                ((ForgeRegistry<T>) registry).register(key, value);
            }
        });
    }

    private static void fireRegisterEvents() {
        List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.all());
        registries.sort(Comparator.comparingInt(registry -> {
            int index = REGISTRY_ORDER.indexOf(registry.getRegistryName().m_135815_());
            return index < 0 ? REGISTRY_ORDER.size() : index;
        }));
        for (ForgeRegistry<?> registry : registries) {
            postToModBuses(new RegisterEvent(registry));
        }
    }

    private static void clientSetup() {
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        postToModBuses(clientSetup);
        clientSetup.runEnqueuedWork();
        postToModBuses(new EntityRenderersEvent.RegisterRenderers());
        RegisterParticleProvidersEvent particles = postToModBuses(new RegisterParticleProvidersEvent());
        ParticleEngine engine = Minecraft.m_91087_().f_91061_;
        particles.getProviders().forEach((type, provider) -> registerParticle(engine, type, provider));
        postToModBuses(new RegisterGuiOverlaysEvent());
        postToModBuses(new RegisterKeyMappingsEvent());
        postToModBuses(new RegisterClientTooltipComponentFactoriesEvent());
        DimensionSpecialEffects.EFFECTS.putAll(postToModBuses(new RegisterDimensionSpecialEffectsEvent()).getEffects());
    }

    @SuppressWarnings("unchecked")
    private static <T extends ParticleOptions> void registerParticle(ParticleEngine engine, ParticleType<?> type, Object provider) {
        if (provider instanceof ParticleEngine.SpriteParticleRegistration<?> registration) {
            engine.register((ParticleType<T>) type, (ParticleEngine.SpriteParticleRegistration<T>) registration);
        } else {
            engine.register((ParticleType<T>) type, (ParticleProvider<T>) provider);
        }
    }

    private static <E extends Event> E postToModBuses(E event) {
        for (Map.Entry<String, IEventBus> entry : MOD_BUSES.entrySet()) {
            ModLoadingContext.get().setActiveModId(entry.getKey());
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(entry.getValue()));
            // After the loop the last bus's mod stays active, whereas Forge resets the active mod
            // after each dispatch, so later getActiveNamespace calls answer differently.
            entry.getValue().post(event);
        }
        return event;
    }

    private static List<String> readModIds() {
        List<String> ids = new ArrayList<>();
        try {
            Enumeration<URL> files = StandInModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            for (URL url : Collections.list(files)) {
                try (InputStream in = url.openStream()) {
                    TomlParseResult toml = Toml.parse(in);
                    if (toml.hasErrors()) {
                        throw new IllegalStateException("Bad mods.toml at " + url + ": " + toml.errors());
                    }
                    TomlArray mods = toml.getArray("mods");
                    for (int i = 0; mods != null && i < mods.size(); i++) {
                        ids.add(mods.getTable(i).getString("modId"));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    private static List<String> scanClassNames() {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(StandInModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                // Only directory classpath roots are scanned for classes, so mods packed in jars,
                // which Forge's locator reads, are not found.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                        String relative = root.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                        if (STAND_IN_PACKAGES.stream().noneMatch(relative::startsWith)) {
                            names.add(relative.substring(0, relative.length() - ".class".length()).replace('/', '.'));
                        }
                    });
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
