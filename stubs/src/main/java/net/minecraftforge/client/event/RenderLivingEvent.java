// Stand-in for net.minecraftforge.client.event.RenderLivingEvent.
package net.minecraftforge.client.event;

public class RenderLivingEvent {
}
