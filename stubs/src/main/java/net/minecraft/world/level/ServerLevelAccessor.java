// Stand-in for net.minecraft.world.level.ServerLevelAccessor: level access on the server side
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    default void m_47205_(Entity entity) { // addFreshEntityWithPassengers
        m_7967_(entity);
        for (Entity passenger : entity.m_20197_()) m_47205_(passenger);
    }
}
