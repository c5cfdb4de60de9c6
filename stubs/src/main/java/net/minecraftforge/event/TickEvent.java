// Stand-in for net.minecraftforge.event.TickEvent.
package net.minecraftforge.event;

public class TickEvent {
}
