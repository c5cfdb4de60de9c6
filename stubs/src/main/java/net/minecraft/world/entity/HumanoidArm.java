// Stand-in for net.minecraft.world.entity.HumanoidArm: left or right arm
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; } // getOpposite
}
