// Stand-in for torchesbecomesunlight's gun knight Patriot: a plain monster with two spawn states
package com.freefish.torchesbecomesunlight.server.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GunKnightPatriotEntity extends StandInBossEntity implements ITwoStateEntity {
    private State spawnState = State.ONE;

    public GunKnightPatriotEntity(EntityType<? extends GunKnightPatriotEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void setSpawnState(State state) {
        this.spawnState = state;
    }

    @Override
    public State getSpawnState() {
        return spawnState;
    }
}
