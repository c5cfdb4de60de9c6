/*
 * Stateless tooltip data: each call builds a fresh component from a fixed key for the before,
 * middle or after part, which EarthConquerorClientTooltipComponent lays out on one line.
 */
package com.gallevia.themassestravels.content.theresis.client.tooltip;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public final class EarthConquerorTooltipComponent implements TooltipComponent {
    public Component before() {
        return Component.m_237115_("item.sarkazs_furnace_side_fables.earth_conqueror.flavor.before");
    }

    public Component theresia() {
        return Component.m_237115_("item.sarkazs_furnace_side_fables.earth_conqueror.flavor.theresia");
    }

    public Component after() {
        return Component.m_237115_("item.sarkazs_furnace_side_fables.earth_conqueror.flavor.after");
    }
}
