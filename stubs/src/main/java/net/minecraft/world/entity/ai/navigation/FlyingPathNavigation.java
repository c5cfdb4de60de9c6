// Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: navigation for flying mobs
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Steers straight like its base here; Minecraft's version plans paths through air.
 */
public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void m_26440_(boolean canOpenDoors) { // setCanOpenDoors
        this.canOpenDoors = canOpenDoors;
    }

    public void m_26443_(boolean canPassDoors) { // setCanPassDoors
        this.canPassDoors = canPassDoors;
    }
}
