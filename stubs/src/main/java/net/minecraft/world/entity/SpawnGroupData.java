// Stand-in for net.minecraft.world.entity.SpawnGroupData: marker for spawn group data
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
