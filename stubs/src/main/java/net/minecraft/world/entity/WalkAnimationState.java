// Stand-in for net.minecraft.world.entity.WalkAnimationState: limb swing speed and position
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void m_267566_(float movement, float factor) { // update
        this.speed += (Math.min(movement, 1.0F) - this.speed) * factor;
        this.position += this.speed;
    }

    public float m_267756_() { // position
        return this.position;
    }

    public void m_267771_(float speed) { // setSpeed
        this.speed = speed;
    }
}
