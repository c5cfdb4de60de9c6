// Stand-in for net.minecraftforge.event.AnvilUpdateEvent.
package net.minecraftforge.event;

public class AnvilUpdateEvent {
}
