// Stand-in for net.minecraftforge.registries.ForgeRegistries: the game registries, in vanilla order
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

/**
 * Forge's class declares many more registries, such as fluids, potions and recipe serializers;
 * these thirteen are all the stub has. byKey also makes a registry the first time it is asked for
 * any key not listed here.
 */
public class ForgeRegistries {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make(Registries.SOUND_EVENT);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make(Registries.MOB_EFFECT);
    public static final IForgeRegistry<Block> BLOCKS = make(Registries.BLOCK);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make(Registries.ENCHANTMENT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make(Registries.f_256939_);
    public static final IForgeRegistry<Item> ITEMS = make(Registries.f_256913_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make(Registries.PARTICLE_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<PaintingVariant> PAINTING_VARIANTS = make(Registries.PAINTING_VARIANT);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make(Registries.MENU);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make(Registries.ATTRIBUTE);
    public static final IForgeRegistry<LootItemFunctionType> LOOT_FUNCTION_TYPES = make(Registries.f_257015_);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = make(Registries.f_279569_);

    private static <T> ForgeRegistry<T> make(ResourceKey<? extends Registry<T>> key) {
        ForgeRegistry<T> registry = new ForgeRegistry<>(key);
        BY_KEY.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> ForgeRegistry<T> byKey(ResourceKey<?> key) {
        ForgeRegistry<?> registry = BY_KEY.get(key);
        if (registry == null) registry = make((ResourceKey<? extends Registry<T>>) key);
        return (ForgeRegistry<T>) registry;
    }
}
