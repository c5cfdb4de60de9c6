// Stand-in for torchesbecomesunlight's ITwoStateEntity: a boss that spawns in its first or second state
package com.freefish.torchesbecomesunlight.server.entity;

public interface ITwoStateEntity {
    enum State { ONE, TWO }

    void setSpawnState(State state);

    State getSpawnState();
}
