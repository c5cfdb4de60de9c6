/*
 * Adds a gray translated tooltip line for each of two Tetra traits that TetraCompat detects on the
 * stack.
 */
package com.gallevia.themassestravels.content.weapon.client.event;

import com.gallevia.themassestravels.compat.tetra.TetraCompat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class TetraTraitTooltipHandler {
    private static final String FINALE_REFUSAL_KEY = "tooltip.sarkazs_furnace_side_fables.finale_refusal";
    private static final String THOUGHT_CORRECTION_KEY = "tooltip.sarkazs_furnace_side_fables.thought_correction";

    private TetraTraitTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (TetraCompat.hasFinaleRefusalTrait(stack)) {
            appendTrait(event, FINALE_REFUSAL_KEY);
        }
        // This check is independent of the one above, not else-if, so a stack with both traits
        // shows both lines, finale refusal first.
        if (TetraCompat.hasWuchouTrait(stack)) {
            appendTrait(event, THOUGHT_CORRECTION_KEY);
        }
    }

    private static void appendTrait(ItemTooltipEvent event, String translationKey) {
        // Appends to the end of the existing tooltip list, so these lines come after any lines
        // added before this handler runs.
        event.getToolTip().add(Component.m_237115_(translationKey).m_130940_(ChatFormatting.GRAY));
    }
}
