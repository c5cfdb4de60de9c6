// Stand-in for net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.
package net.minecraftforge.event.entity;

public class SpawnPlacementRegisterEvent {
}
