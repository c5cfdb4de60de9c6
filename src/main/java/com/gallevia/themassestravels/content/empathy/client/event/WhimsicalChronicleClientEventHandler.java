/*
 * Opens the Whimsical Chronicle screen when the player right-clicks with that item, listening on
 * the Forge event bus in the physical client only.
 */
package com.gallevia.themassestravels.content.empathy.client.event;

import com.gallevia.themassestravels.content.empathy.client.screen.WhimsicalChronicleScreen;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class WhimsicalChronicleClientEventHandler {
    private WhimsicalChronicleClientEventHandler() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // In single player this event also fires for the server-side level, so only the
        // client-side copy opens the screen. A click with any other item passes through untouched.
        if (!event.getLevel().f_46443_ || !event.getItemStack().m_150930_(ModItems.WHIMSICAL_CHRONICLE.get())) {
            return;
        }

        Minecraft.m_91087_().m_91152_(new WhimsicalChronicleScreen());
        // Cancelling with SUCCESS stops the item's normal use and reports the click as handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
