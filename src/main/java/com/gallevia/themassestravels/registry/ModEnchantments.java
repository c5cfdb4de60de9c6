/*
 * Declares the mod's enchantments and queues each on a Forge DeferredRegister bound to the
 * enchantment registry. Every field is a RegistryObject handle. Its supplier runs only when the
 * register's registry event fires, so calling get() any earlier fails. Several entries share one
 * class and differ only in the rarity and the int passed to the constructor. Each lambda or
 * constructor reference builds its own instance, so entries with identical arguments are still
 * separate enchantments.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.common.enchantment.ArmorProtectionEnchantment;
import com.gallevia.themassestravels.common.enchantment.SpellTemperingEnchantment;
import com.gallevia.themassestravels.common.enchantment.WeaponPenetrationEnchantment;
import com.gallevia.themassestravels.content.combustion.common.enchantment.CombustionEnchantment;
import com.gallevia.themassestravels.content.corrosion.common.enchantment.CorrosionEnchantment;
import com.gallevia.themassestravels.content.dark.common.enchantment.ApoptosisEnchantment;
import com.gallevia.themassestravels.content.thought.common.enchantment.ThoughtPlundererEnchantment;
import com.gallevia.themassestravels.content.weapon.common.enchantment.AnnihilationEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    /**
     * Nothing below is created until this register is attached to the mod event bus during mod
     * construction. Each name passed to register() becomes the id
     * "sarkazs_furnace_side_fables:<name>", for example "sarkazs_furnace_side_fables:apoptosis".
     * That id is what saved item data refers to, so renaming a string orphans existing enchanted
     * items, while renaming a field does not.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "sarkazs_furnace_side_fables");

    public static final RegistryObject<Enchantment> APOPTOSIS = ENCHANTMENTS.register("apoptosis", ApoptosisEnchantment::new);
    public static final RegistryObject<Enchantment> COMBUSTION = ENCHANTMENTS.register("combustion", CombustionEnchantment::new);
    public static final RegistryObject<Enchantment> CORROSION = ENCHANTMENTS.register("corrosion", CorrosionEnchantment::new);
    public static final RegistryObject<Enchantment> SPELL_TEMPERING = ENCHANTMENTS.register("spell_tempering", SpellTemperingEnchantment::new);
    /**
     * Six armor entries reuse ArmorProtectionEnchantment. Five of them pass RARE and 5, and only
     * TRUE_REDUCTION differs, with VERY_RARE and 3.
     */
    public static final RegistryObject<Enchantment> APOPTOSIS_PROTECTION = ENCHANTMENTS.register("apoptosis_protection", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> THOUGHT_RELEASE = ENCHANTMENTS.register("thought_release", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> MAGIC_PROTECTION = ENCHANTMENTS.register("magic_protection", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> COMBUSTION_PROTECTION = ENCHANTMENTS.register("combustion_protection", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> CORROSION_PROTECTION = ENCHANTMENTS.register("corrosion_protection", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> TRUE_REDUCTION = ENCHANTMENTS.register("true_reduction", () -> new ArmorProtectionEnchantment(Enchantment.Rarity.VERY_RARE, 3));
    /**
     * Both weapon entries use WeaponPenetrationEnchantment with RARE rarity and differ only in the
     * int: 5 for ARMOR_BREAKER and 3 for MAGIC_PENETRATION.
     */
    public static final RegistryObject<Enchantment> ARMOR_BREAKER = ENCHANTMENTS.register("armor_breaker", () -> new WeaponPenetrationEnchantment(Enchantment.Rarity.RARE, 5));
    public static final RegistryObject<Enchantment> MAGIC_PENETRATION = ENCHANTMENTS.register("magic_penetration", () -> new WeaponPenetrationEnchantment(Enchantment.Rarity.RARE, 3));
    public static final RegistryObject<Enchantment> THOUGHT_PLUNDERER = ENCHANTMENTS.register("thought_plunderer", ThoughtPlundererEnchantment::new);
    public static final RegistryObject<Enchantment> ANNIHILATION = ENCHANTMENTS.register("annihilation", AnnihilationEnchantment::new);

    /**
     * The constructor is private and the class is final, so the class serves only as a static
     * holder.
     */
    private ModEnchantments() {
    }
}
