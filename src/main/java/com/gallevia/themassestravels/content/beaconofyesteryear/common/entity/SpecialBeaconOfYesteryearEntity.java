/*
 * Adds no behaviour to BeaconOfYesteryearEntity; the separate class only gives the special spawn
 * item's entity type a Java type of its own.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public final class SpecialBeaconOfYesteryearEntity extends BeaconOfYesteryearEntity {
    public SpecialBeaconOfYesteryearEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }
}
