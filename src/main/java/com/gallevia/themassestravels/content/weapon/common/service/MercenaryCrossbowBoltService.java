/*
 * Speeds up flagged crossbow bolts in flight. prepare marks an arrow with a persistent-data flag,
 * and each tickServer call scans the level's m_8583_ entities and scales every flagged arrow's
 * motion by 1.03.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

public final class MercenaryCrossbowBoltService {
    private static final double FLIGHT_ACCELERATION = 1.03D;
    /**
     * Squared limits are compared against m_82556_, so no square root is taken. This one is speed
     * 8.
     */
    private static final double MAX_FLIGHT_SPEED_SQR = 8.0D * 8.0D;
    private static final double STOPPED_MOTION_SQR = 1.0E-7D;

    private MercenaryCrossbowBoltService() {}

    public static void prepare(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_("TheMassesTravelsMercenaryCrossbowBolt", true);
    }

    public static void tickServer(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof AbstractArrow arrow && arrow.getPersistentData().m_128471_("TheMassesTravelsMercenaryCrossbowBolt")) {
                accelerate(arrow);
            }
        }
    }

    private static void accelerate(AbstractArrow arrow) {
        Vec3 movement = arrow.m_20184_();
        double speedSqr = movement.m_82556_();
        // 静止或已达到速度上限的箭矢不再加速。
        if (speedSqr < STOPPED_MOTION_SQR || speedSqr >= MAX_FLIGHT_SPEED_SQR) return;
        // Example: at speed 7.9 one step gives about 8.14. The next check sees 66.2 >= 64 and
        // stops, so speed passes 8 by at most 3%.
        arrow.m_20256_(movement.m_82490_(FLIGHT_ACCELERATION));
    }
}
