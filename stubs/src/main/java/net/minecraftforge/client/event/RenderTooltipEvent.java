// Stand-in for net.minecraftforge.client.event.RenderTooltipEvent.
package net.minecraftforge.client.event;

public class RenderTooltipEvent {
}
