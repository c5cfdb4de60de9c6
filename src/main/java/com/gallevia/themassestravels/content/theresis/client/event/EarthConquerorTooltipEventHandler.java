/*
 * Adds a custom flavor line to Earth Conqueror tooltips on the client. The game-bus handler
 * appends an EarthConquerorTooltipComponent to the gathered elements of matching stacks. The
 * nested mod-bus class registers EarthConquerorClientTooltipComponent's constructor as the factory
 * for that component class, which is how the appended data gets its drawing object.
 */
package com.gallevia.themassestravels.content.theresis.client.event;

import com.mojang.datafixers.util.Either;
import com.gallevia.themassestravels.content.theresis.client.tooltip.EarthConquerorClientTooltipComponent;
import com.gallevia.themassestravels.content.theresis.client.tooltip.EarthConquerorTooltipComponent;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class EarthConquerorTooltipEventHandler {
    private EarthConquerorTooltipEventHandler() {
    }

    @SubscribeEvent
    public static void onGatherTooltip(RenderTooltipEvent.GatherComponents event) {
        if (event.getItemStack().m_150930_(ModItems.EARTH_CONQUEROR.get())) {
            // Either.right marks the entry as a tooltip component rather than formatted text.
            // Adding it to the end places it after the lines already gathered.
            event.getTooltipElements().add(Either.right(new EarthConquerorTooltipComponent()));
        }
    }

    /**
     * A separate subscriber class is needed because factory registration is posted on the mod bus,
     * while the tooltip gathering above listens on the default bus.
     */
    @Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables",
            bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void registerTooltipComponent(RegisterClientTooltipComponentFactoriesEvent event) {
            event.register(EarthConquerorTooltipComponent.class, EarthConquerorClientTooltipComponent::new);
        }
    }
}
