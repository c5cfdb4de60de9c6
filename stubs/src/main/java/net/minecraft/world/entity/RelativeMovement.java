// Stand-in for net.minecraft.world.entity.RelativeMovement.
package net.minecraft.world.entity;

public enum RelativeMovement {
}
