// Stand-in for net.minecraft.world.level.pathfinder.BlockPathTypes: block kinds for path costs
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED, OPEN, WALKABLE, WATER, LAVA
}
