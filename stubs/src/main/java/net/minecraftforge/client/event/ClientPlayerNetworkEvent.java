// Stand-in for net.minecraftforge.client.event.ClientPlayerNetworkEvent.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
}
