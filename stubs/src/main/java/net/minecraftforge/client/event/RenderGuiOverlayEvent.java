// Stand-in for net.minecraftforge.client.event.RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
}
