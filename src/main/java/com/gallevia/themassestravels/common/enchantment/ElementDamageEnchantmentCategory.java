/*
 * Decides which items can take this mod's elemental weapon enchantments and exposes that rule as
 * the custom EnchantmentCategory WEAPON. canEnchant runs its checks in order: first a stack guard
 * that rejects, then a Tetra modular-item check that accepts outright, then item tags, and finally
 * item class tests. Any one of the later checks is enough to accept.
 */
package com.gallevia.themassestravels.common.enchantment;

import com.gallevia.themassestravels.compat.tetra.TetraCompat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class ElementDamageEnchantmentCategory {
    /**
     * The tags come from the minecraft and caerula_arbor namespaces. A tag with no entries never
     * matches, so these checks still work when nothing fills a tag.
     */
    private static final TagKey<Item> ENCHANTABLE_WEAPON = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("minecraft", "enchantable/weapon"));
    private static final TagKey<Item> SWORDS = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("minecraft", "swords"));
    private static final TagKey<Item> AXES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("minecraft", "axes"));
    private static final TagKey<Item> CAERULA_SANITY_ENCHANTABLE = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("caerula_arbor", "enchantable/sanity"));

    /**
     * The category's predicate receives a bare Item, so it wraps the item in a fresh ItemStack.
     * Checks that depend on a particular stack's own data cannot see that data on this path, only
     * through direct calls to canEnchant.
     */
    public static final EnchantmentCategory WEAPON = EnchantmentCategory.create(
            "sarkazs_furnace_side_fables_element_damage",
            item -> canEnchant(new ItemStack(item)));

    private ElementDamageEnchantmentCategory() {
    }

    public static boolean canEnchant(ItemStack stack) {
        // This guard rejects first, so neither the Tetra check nor the tag tests see such a stack.
        if (stack.m_41619_()) {
            return false;
        }
        if (TetraCompat.isModularItem(stack)) {
            return true;
        }

        Item item = stack.m_41720_();
        // TieredItem also admits tiered non-weapons such as pickaxes and hoes, and
        // ProjectileWeaponItem covers bows and crossbows.
        return stack.m_204117_(ENCHANTABLE_WEAPON)
                || stack.m_204117_(SWORDS)
                || stack.m_204117_(AXES)
                || stack.m_204117_(CAERULA_SANITY_ENCHANTABLE)
                || item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TieredItem
                || item instanceof ProjectileWeaponItem
                || item instanceof TridentItem;
    }
}
