/*
 * Turns a FINALE_SWORD in the left anvil slot into one of two hidden weapons, chosen by the
 * right-slot item through resultFor. A match sets the anvil output, an XP cost of 1 and a material
 * cost of 1. Any other pair leaves the event untouched, so the anvil's normal handling still
 * applies.
 */
package com.gallevia.themassestravels.content.weapon.common.event;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class HiddenWeaponAnvilHandler {
    private static final int XP_COST = 1;
    private static final int MATERIAL_COST = 1;

    private HiddenWeaponAnvilHandler() {
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (!left.m_150930_(ModItems.FINALE_SWORD.get())) {
            return;
        }

        Item result = resultFor(right);
        if (result == null) {
            return;
        }

        ItemStack output = new ItemStack(result);
        // Carries the left stack's tag data over to the new result stack when it has any; a sword
        // without it yields a plain stack.
        if (left.m_41782_()) {
            output.m_41751_(left.m_41783_().m_6426_());
        }

        event.setOutput(output);
        event.setCost(XP_COST);
        event.setMaterialCost(MATERIAL_COST);
    }

    /**
     * Returns null for any material other than the two Items constants tested, and onAnvilUpdate
     * treats null as no recipe.
     */
    private static Item resultFor(ItemStack material) {
        if (material.m_150930_(Items.f_41980_)) {
            return ModItems.ZEPHYR.get();
        }
        if (material.m_150930_(Items.f_42153_)) {
            return ModItems.SAKIKO_NBXZ.get();
        }
        return null;
    }
}
