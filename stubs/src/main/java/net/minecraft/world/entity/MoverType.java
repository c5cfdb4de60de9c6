// Stand-in for net.minecraft.world.entity.MoverType: what caused a move
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
