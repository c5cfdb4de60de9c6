// Stand-in for net.minecraft.world.Difficulty.
package net.minecraft.world;

public enum Difficulty {
}
