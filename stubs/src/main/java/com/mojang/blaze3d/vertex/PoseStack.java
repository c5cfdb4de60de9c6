// Stand-in for com.mojang.blaze3d.vertex.PoseStack: a real matrix stack on JOML
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() { // pushPose
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85849_() { // popPose
        // Popping the last pose throws here; vanilla removes it without a check, and the next call
        // to last then fails on the empty stack.
        if (poses.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        poses.removeLast();
    }

    public Pose m_85850_() { // last
        return poses.getLast();
    }

    public void m_252880_(float x, float y, float z) { // translate
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) { // translate
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) last.normal.scale(-1F);
            return;
        }
        float ix = 1F / x, iy = 1F / y, iz = 1F / z;
        float cbrt = (float) Math.cbrt(ix * iy * iz);
        last.normal.scale(cbrt * ix, cbrt * iy, cbrt * iz);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { // pose
            return pose;
        }

        public Matrix3f m_252943_() { // normal
            return normal;
        }
    }
}
