// Stand-in for net.minecraftforge.client.event.CustomizeGuiOverlayEvent.
package net.minecraftforge.client.event;

public class CustomizeGuiOverlayEvent {
}
