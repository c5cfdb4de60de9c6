// Stand-in for net.minecraft.client.Camera: position and orientation vectors
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0F, 0F, 1F);
    private final Vector3f up = new Vector3f(0F, 1F, 0F);
    private final Vector3f left = new Vector3f(1F, 0F, 0F);

    /**
     * Public here; vanilla's position and rotation setters are protected and driven by setup each
     * frame.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setRotation(float yRot, float xRot) {
        float deg = (float) Math.PI / 180F;
        rotation.rotationYXZ(-yRot * deg, xRot * deg, 0F);
        forwards.set(0F, 0F, 1F).rotate(rotation);
        up.set(0F, 1F, 0F).rotate(rotation);
        left.set(1F, 0F, 0F).rotate(rotation);
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }

    public Quaternionf m_253121_() { // rotation
        return rotation;
    }

    public Vector3f m_253058_() { // getLookVector
        return forwards;
    }

    public Vector3f m_253028_() { // getUpVector
        return up;
    }

    public Vector3f m_252775_() { // getLeftVector
        return left;
    }
}
