/*
 * Sets the mod up when the loader constructs this class. It registers the common and client config
 * specs and initialises the game rules. It attaches each listed deferred register to the mod event
 * bus and subscribes handlers for entity attribute creation, spawn placement, attribute
 * modification and common setup. The constructor is the single place where these hookups happen,
 * so a new register must also be added here. The static id helper builds resource locations in
 * this mod's namespace.
 */
package com.gallevia.themassestravels;

import com.gallevia.themassestravels.bootstrap.CommonSetup;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.common.loot.RandomBookEnchantLootFunction;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModCreativeTabs;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModGameRules;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMenus;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModPaintings;
import com.gallevia.themassestravels.registry.ModParticles;
import com.gallevia.themassestravels.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("sarkazs_furnace_side_fables")
public final class TheMassesTravelsMod {
	public static final String MOD_ID = "sarkazs_furnace_side_fables";

	public TheMassesTravelsMod() {
		// Every register and listener below goes through this bus, which carries the registry and
		// lifecycle events for this mod only.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

		configureCommonConfig();
		configureClientConfig();
		// This is a direct static call rather than a bus registration, so it runs right away
		// during construction.
		ModGameRules.init();
		ModBlocks.BLOCKS.register(modBus);
		ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
		ModItems.ITEMS.register(modBus);
		ModCreativeTabs.TABS.register(modBus);
		ModMenus.MENU_TYPES.register(modBus);
		ModEnchantments.ENCHANTMENTS.register(modBus);
		ModAttributes.ATTRIBUTES.register(modBus);
		ModMobEffects.MOB_EFFECTS.register(modBus);
		ModEntityTypes.ENTITY_TYPES.register(modBus);
		ModParticles.PARTICLES.register(modBus);
		ModSounds.SOUND_EVENTS.register(modBus);
		ModPaintings.PAINTING_VARIANTS.register(modBus);
		RandomBookEnchantLootFunction.LOOT_FUNCTIONS.register(modBus);

		// Each listener's event type is inferred from the parameter of the referenced method.
		modBus.addListener(ModEntityTypes::onEntityAttributeCreation);
		modBus.addListener(ModEntityTypes::onSpawnPlacementRegistration);
		modBus.addListener(ModAttributes::onEntityAttributeModification);
		modBus.addListener(CommonSetup::onCommonSetup);
	}

	/**
	 * For example, id("foo") yields sarkazs_furnace_side_fables:foo. The path must use the
	 * characters ResourceLocation allows, otherwise the constructor throws.
	 */
	public static ResourceLocation id(String path) {
		return new ResourceLocation(MOD_ID, path);
	}

	private static void configureCommonConfig() {
		ModLoadingContext.get().registerConfig(
				ModConfig.Type.COMMON,
				ModCommonConfig.SPEC,
				"sarkazs_furnace_side_fables-common.toml");
	}

	/**
	 * A CLIENT-type config is loaded only on the client side, so its values must not be read from
	 * server-only code.
	 */
	private static void configureClientConfig() {
		ModLoadingContext.get().registerConfig(
				ModConfig.Type.CLIENT,
				ModClientConfig.SPEC,
				"sarkazs_furnace_side_fables-client.toml");
	}
}
