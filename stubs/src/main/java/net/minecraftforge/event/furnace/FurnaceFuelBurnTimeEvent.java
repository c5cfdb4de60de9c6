// Stand-in for net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent.
package net.minecraftforge.event.furnace;

public class FurnaceFuelBurnTimeEvent {
}
