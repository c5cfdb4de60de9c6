// Stand-in for net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

public class Blocks {
}
