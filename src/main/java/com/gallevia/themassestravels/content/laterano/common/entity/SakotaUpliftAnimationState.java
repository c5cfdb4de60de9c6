/*
 * Gives each animation state a fixed int id; byId turns an id back into its state and returns IDLE
 * for any id not listed, such as 7.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

public enum SakotaUpliftAnimationState {
    IDLE(0),
    MOVE_START(1),
    MOVE(2),
    MOVE_STOP(3),
    SKILL(4),
    DIE(5),
    BEAT_ATTACKED(6);

    private final int id;

    SakotaUpliftAnimationState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static SakotaUpliftAnimationState byId(int id) {
        for (SakotaUpliftAnimationState value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return IDLE;
    }
}
