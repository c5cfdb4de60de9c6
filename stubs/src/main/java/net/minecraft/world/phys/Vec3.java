// Stand-in for net.minecraft.world.phys.Vec3: double vector math
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D); // ZERO
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public static Vec3 m_82539_(Vec3i v) { // atBottomCenterOf
        return new Vec3(v.m_123341_() + 0.5D, v.m_123342_(), v.m_123343_() + 0.5D);
    }

    public static Vec3 m_82498_(float xRot, float yRot) { // directionFromRotation
        // Uses double-precision Math.sin and Math.cos; Minecraft computes this in float through
        // the lookup-table sine in Mth, so components can differ slightly in the low digits.
        double yr = Math.toRadians(-yRot) - Math.PI, xr = Math.toRadians(-xRot);
        double c = -Math.cos(xr);
        return new Vec3(Math.sin(yr) * c, Math.sin(xr), Math.cos(yr) * c);
    }

    public Vec3 m_82520_(double x, double y, double z) { // add
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    public Vec3 m_82549_(Vec3 o) { // add
        return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_);
    }

    public Vec3 m_82492_(double x, double y, double z) { // subtract
        return m_82520_(-x, -y, -z);
    }

    public Vec3 m_82546_(Vec3 o) { // subtract
        return m_82492_(o.f_82479_, o.f_82480_, o.f_82481_);
    }

    public Vec3 m_82490_(double f) { // scale
        return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f);
    }

    public Vec3 m_82542_(double x, double y, double z) { // multiply
        return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
    }

    public double m_82526_(Vec3 o) { // dot
        return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_;
    }

    public Vec3 m_82537_(Vec3 o) { // cross
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    public double m_82556_() { // lengthSqr
        return m_82526_(this);
    }

    public double m_82553_() { // length
        return Math.sqrt(m_82556_());
    }

    public double m_165925_() { // horizontalDistanceSqr
        return f_82479_ * f_82479_ + f_82481_ * f_82481_;
    }

    public Vec3 m_82541_() { // normalize
        double len = m_82553_();
        return len < 1.0E-4D ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    public double m_82557_(Vec3 o) { // distanceToSqr
        return m_82546_(o).m_82556_();
    }

    public double m_82554_(Vec3 o) { // distanceTo
        return Math.sqrt(m_82557_(o));
    }

    @Override
    public double m_7096_() { // x
        return f_82479_;
    }

    @Override
    public double m_7098_() { // y
        return f_82480_;
    }

    @Override
    public double m_7094_() { // z
        return f_82481_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash gives different numbers from Minecraft's Vec3.hashCode, which folds the
        // long bits of x, y and z itself, though equal vectors still hash alike here.
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
