// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
