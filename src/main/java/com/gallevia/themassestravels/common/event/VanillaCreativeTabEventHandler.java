/*
 * Adds mod items to vanilla creative tabs as the tabs are built. One tab gets two items and
 * another gets thirteen enchanted books. Each book holds a single enchantment at the level that
 * enchantment reports through m_6586_, one book per enchantment.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tab-content events fire on the mod bus, so this subscriber names the MOD bus, unlike the other
 * handlers in this package, which use the default game bus.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VanillaCreativeTabEventHandler {
    private VanillaCreativeTabEventHandler() {
    }

    @SubscribeEvent
    public static void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        // Each matched tab receives its own entries, and a tab that matches neither key gets
        // nothing from this handler.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.AMIYA_BOSS_THEME_DISC.get());
            event.m_246326_(ModItems.IRON_HAMMER.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            addEnchantmentBooks(event);
        }
    }

    /**
     * Books are added in this listed order, one call per registered enchantment, so a new
     * enchantment needs its own line here to get a book.
     */
    private static void addEnchantmentBooks(BuildCreativeModeTabContentsEvent event) {
        addEnchantmentBooks(event, ModEnchantments.APOPTOSIS.get());
        addEnchantmentBooks(event, ModEnchantments.COMBUSTION.get());
        addEnchantmentBooks(event, ModEnchantments.CORROSION.get());
        addEnchantmentBooks(event, ModEnchantments.SPELL_TEMPERING.get());
        addEnchantmentBooks(event, ModEnchantments.APOPTOSIS_PROTECTION.get());
        addEnchantmentBooks(event, ModEnchantments.MAGIC_PROTECTION.get());
        addEnchantmentBooks(event, ModEnchantments.COMBUSTION_PROTECTION.get());
        addEnchantmentBooks(event, ModEnchantments.CORROSION_PROTECTION.get());
        addEnchantmentBooks(event, ModEnchantments.TRUE_REDUCTION.get());
        addEnchantmentBooks(event, ModEnchantments.ARMOR_BREAKER.get());
        addEnchantmentBooks(event, ModEnchantments.MAGIC_PENETRATION.get());
        addEnchantmentBooks(event, ModEnchantments.THOUGHT_PLUNDERER.get());
        addEnchantmentBooks(event, ModEnchantments.ANNIHILATION.get());
    }

    private static void addEnchantmentBooks(BuildCreativeModeTabContentsEvent event, Enchantment enchantment) {
        // Builds a book holding one enchantment instance and adds it through m_246342_, while the
        // items above are added through m_246326_.
        event.m_246342_(EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, enchantment.m_6586_())));
    }
}
