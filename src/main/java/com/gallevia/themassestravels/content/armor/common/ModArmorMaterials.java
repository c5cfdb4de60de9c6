/*
 * Defines four armor materials as enum constants, each holding per-piece protection, an
 * enchantment value, an equip sound, two float stats and a repair ingredient, and serving them
 * through the ArmorMaterial overrides. Durability comes in two forms: a per-piece map built by
 * durability(), or one flat int. The argument type picks the constructor, and the constructor
 * fills exactly one of the two durability fields. The durability override then uses
 * durabilityByType being null to tell the forms apart.
 */
package com.gallevia.themassestravels.content.armor.common;

import com.gallevia.themassestravels.registry.ModItems;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * Per-piece arguments run boots, leggings, chestplate, helmet. Here the durability values are
     * 24 times 13, 15, 16 and 11, and WUZHOU's below are 111 times the same factors.
     */
    BOUND_SHADOW_SPIRIT("bound_shadow_spirit", durability(312, 360, 384, 264), protection(2, 4, 5, 2), 12, SoundEvents.f_11677_, 1.25F, 0.0F, () -> Ingredient.m_43929_(new ItemLike[]{ModItems.SOUL_SPIRIT_INGOT.get()})),
    WUZHOU("wuzhou", durability(1443, 1665, 1776, 1221), protection(5, 6, 10, 5), 20, SoundEvents.f_11679_, 5.0F, 0.15F, () -> Ingredient.m_43929_(new ItemLike[]{ModItems.WUCHOU_INGOT.get()})),
    /**
     * FINALE and JUEZHE pass a bare int, which selects the first constructor. That value is
     * returned unchanged for every piece, so each of their pieces reports 1223.
     */
    FINALE("finale", 1223, protection(9, 13, 13, 9), 24, SoundEvents.f_11679_, 8.0F, 0.25F, () -> Ingredient.m_43929_(Items.f_41852_)),
    JUEZHE("juezhe", 1223, protection(10, 10, 10, 10), 24, SoundEvents.f_11679_, 10.0F, 0.0F, () -> Ingredient.m_43929_(Items.f_41852_));


        private final String name;
    /**
     * Exactly one durability form is live per constant: durabilityByType is null when this field
     * holds the flat value, and this field is 0 when the map is set.
     */
    private final int durabilityMultiplier;
    private final Map<ArmorItem.Type, Integer> durabilityByType;
    private final Map<ArmorItem.Type, Integer> protectionByType;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    /**
     * Wrapped in LazyLoadedValue so the supplier, and with it the ModItems lookup, runs on the
     * first m_6230_ call rather than while the enum constants are built. Later calls reuse the
     * same Ingredient.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient;

    ModArmorMaterials(
        String name,
        int durabilityMultiplier,
        Map<ArmorItem.Type, Integer> protectionByType,
        int enchantmentValue,
        SoundEvent equipSound,
        float toughness,
        float knockbackResistance,
        Supplier<Ingredient> repairIngredient
    ) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.durabilityByType = null;
        this.protectionByType = protectionByType;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    ModArmorMaterials(
        String name,
        Map<ArmorItem.Type, Integer> durabilityByType,
        Map<ArmorItem.Type, Integer> protectionByType,
        int enchantmentValue,
        SoundEvent equipSound,
        float toughness,
        float knockbackResistance,
        Supplier<Ingredient> repairIngredient
    ) {
        this.name = name;
        this.durabilityMultiplier = 0;
        this.durabilityByType = durabilityByType;
        this.protectionByType = protectionByType;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    /**
     * Builds an EnumMap with entries for BOOTS, LEGGINGS, CHESTPLATE and HELMET. m_7366_ and the
     * map branch of m_266425_ unbox straight from such maps, so a lookup for a type without an
     * entry would throw NullPointerException.
     */
    private static Map<ArmorItem.Type, Integer> protection(int boots, int leggings, int chestplate, int helmet) {
        Map<ArmorItem.Type, Integer> values = new EnumMap<>(ArmorItem.Type.class);
        values.put(ArmorItem.Type.BOOTS, boots);
        values.put(ArmorItem.Type.LEGGINGS, leggings);
        values.put(ArmorItem.Type.CHESTPLATE, chestplate);
        values.put(ArmorItem.Type.HELMET, helmet);
        return values;
    }

    /**
     * Delegates to protection(), so durability maps share its argument order and EnumMap layout.
     */
    private static Map<ArmorItem.Type, Integer> durability(int boots, int leggings, int chestplate, int helmet) {
        return protection(boots, leggings, chestplate, helmet);
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Example: WUZHOU with CHESTPLATE looks up 1776, while FINALE ignores the type and returns
        // 1223.
        return this.durabilityByType == null
            ? this.durabilityMultiplier
            : this.durabilityByType.get(type);
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return this.protectionByType.get(type);
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return this.repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        return this.name;
    }

    @Override
    public float m_6651_() {
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        return this.knockbackResistance;
    }
}
