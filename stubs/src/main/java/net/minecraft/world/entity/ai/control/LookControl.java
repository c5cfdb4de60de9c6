// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns the mob's head toward a point
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private boolean hasWanted;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * yMax and xMax are ignored and tick snaps the head at once, while Minecraft's control turns
     * at most that many degrees per tick.
     */
    public void m_24960_(Entity entity, float yMax, float xMax) { // setLookAt
        this.setLookAt(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.hasWanted = true;
    }

    public void tick() {
        if (!this.hasWanted) {
            return;
        }
        this.hasWanted = false;
        double dx = this.wantedX - this.mob.m_20185_();
        double dy = this.wantedY - this.mob.m_20188_();
        double dz = this.wantedZ - this.mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.mob.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
        this.mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }
}
