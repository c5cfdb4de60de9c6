// Stand-in for net.minecraft.world.level.block.CarpetBlock.
package net.minecraft.world.level.block;

public class CarpetBlock {
}
