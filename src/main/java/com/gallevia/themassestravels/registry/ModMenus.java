/*
 * Registers the mod's two container menu types on a Forge DeferredRegister for menu types. Each
 * type is made with IForgeMenuType.create, which takes a factory that also receives the extra data
 * buffer sent when a menu is opened. Each menu class's fromNetwork method is that factory, so it
 * must read data in the same order the server wrote it.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;
import com.gallevia.themassestravels.content.thought.common.menu.ThoughtBackpackMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    /**
     * The ids are "sarkazs_furnace_side_fables:thought_backpack" and
     * "sarkazs_furnace_side_fables:refine_truth". The register must be attached to the mod event
     * bus, or these handles stay empty.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "sarkazs_furnace_side_fables");

    /**
     * When the client opens this menu, ThoughtBackpackMenu::fromNetwork receives the window id,
     * the player inventory and the data buffer, and builds the client-side menu from them.
     */
    public static final RegistryObject<MenuType<ThoughtBackpackMenu>> THOUGHT_BACKPACK = MENU_TYPES.register("thought_backpack",
            () -> IForgeMenuType.create(ThoughtBackpackMenu::fromNetwork));

    public static final RegistryObject<MenuType<RefineTruthMenu>> REFINE_TRUTH = MENU_TYPES.register("refine_truth",
            () -> IForgeMenuType.create(RefineTruthMenu::fromNetwork));

    /**
     * The constructor is private and the class is final, so the class serves only as a static
     * holder.
     */
    private ModMenus() {
    }
}
