// Stand-in for net.minecraft.world.level.block.HorizontalDirectionalBlock.
package net.minecraft.world.level.block;

public class HorizontalDirectionalBlock {
}
