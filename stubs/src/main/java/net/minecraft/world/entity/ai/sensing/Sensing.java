// Stand-in for net.minecraft.world.entity.ai.sensing.Sensing: line-of-sight checks for a mob
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /**
     * Unlike vanilla, this is not cached per tick.
     */
    public boolean m_148306_(Entity entity) { // hasLineOfSight
        return this.mob.m_142582_(entity);
    }
}
