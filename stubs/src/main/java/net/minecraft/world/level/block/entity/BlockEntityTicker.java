// Stand-in for net.minecraft.world.level.block.entity.BlockEntityTicker.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T> {
}
