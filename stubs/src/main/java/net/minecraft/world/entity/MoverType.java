// Stand-in for net.minecraft.world.entity.MoverType.
package net.minecraft.world.entity;

public enum MoverType {
}
