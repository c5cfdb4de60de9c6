// Stand-in for net.minecraftforge.client.event.RenderNameTagEvent.
package net.minecraftforge.client.event;

public class RenderNameTagEvent {
}
