/*
 * Keeps flagged arrows flying and removes them after they stop. prepare flags an arrow in its
 * persistent data, sets its pierce level to the maximum and clears any old stop time. tickServer
 * scans every entity in the level on each call: moving flagged arrows get a small speed boost, and
 * a still one has its stop time recorded and is discarded once STOPPED_LIFETIME_TICKS have passed.
 * hasExpired applies the same expiry test for callers.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

public final class SuyeArrowService {
    // Pierce level is a signed byte; Byte.MAX_VALUE is its largest value.
    private static final byte MAX_PIERCE_LEVEL = Byte.MAX_VALUE;
    /**
     * Counted from the stop time recorded in tickServer.
     */
    private static final int STOPPED_LIFETIME_TICKS = 60;
    /**
     * Compared with the squared speed, so speeds above about 3.2e-4 count as moving.
     */
    private static final double MOTION_EPSILON_SQUARED = 1.0E-7;
    /**
     * Compounds each moving tick, to about 1.105 after 20 ticks.
     */
    private static final double DRAG_COMPENSATION = 1.005;

    private SuyeArrowService() {
    }

    public static void prepare(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_("TheMassesTravelsSuyeBowArrow", true);
        arrow.m_36767_(MAX_PIERCE_LEVEL);
        arrow.m_20242_(false);
        arrow.getPersistentData().m_128473_("TheMassesTravelsSuyeBowArrowStopTick");
    }

    public static void tickServer(ServerLevel level) {
        long now = level.m_46467_();
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof AbstractArrow arrow)
                    || !arrow.getPersistentData().m_128471_("TheMassesTravelsSuyeBowArrow")) {
                continue;
            }
            CompoundTag data = arrow.getPersistentData();
            Vec3 movement = arrow.m_20184_();
            if (movement.m_82556_() > MOTION_EPSILON_SQUARED) {
                // Slightly boosts a moving arrow each tick to partly offset air drag.
                arrow.m_20256_(movement.m_82490_(DRAG_COMPENSATION));
                data.m_128473_("TheMassesTravelsSuyeBowArrowStopTick");
                continue;
            }
            long stoppedAt = data.m_128454_("TheMassesTravelsSuyeBowArrowStopTick");
            // Zero means no stop time has been recorded, so the first still tick stores now and
            // the arrow is discarded 60 ticks later. Any movement in between clears the key and
            // restarts the count.
            if (stoppedAt == 0L) {
                data.m_128356_("TheMassesTravelsSuyeBowArrowStopTick", now);
            } else if (now - stoppedAt >= STOPPED_LIFETIME_TICKS) {
                arrow.m_146870_();
            }
        }
    }

    public static boolean hasExpired(AbstractArrow arrow, ServerLevel level) {
        long stoppedAt = arrow.getPersistentData().m_128454_("TheMassesTravelsSuyeBowArrowStopTick");
        return stoppedAt > 0L && level.m_46467_() - stoppedAt >= STOPPED_LIFETIME_TICKS;
    }
}
