// Stand-in for net.minecraft.world.level.border.WorldBorder: square limit of the world
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getSize() {
        return size;
    }

    public boolean m_61935_(AABB box) { // isWithinBounds
        double half = size / 2.0D;
        return box.f_82291_ > centerX - half && box.f_82288_ < centerX + half && box.f_82293_ > centerZ - half && box.f_82290_ < centerZ + half;
    }
}
