// Stand-in for net.minecraft.world.entity.WalkAnimationState: limb swing speed and position
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void m_267771_(float speed) { this.speed = speed; } // setSpeed

    public void m_267566_(float targetSpeed, float factor) { // update
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public float m_267731_() { return speed; } // speed
    public float m_267756_() { return position; } // position
}
