// Stand-in for torchesbecomesunlight's boss entities: a plain monster
package com.freefish.torchesbecomesunlight.server.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class StandInBossEntity extends Monster {
    public StandInBossEntity(EntityType<? extends StandInBossEntity> type, Level level) {
        super(type, level);
    }
}
