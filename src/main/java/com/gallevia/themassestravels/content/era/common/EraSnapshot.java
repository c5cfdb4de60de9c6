/*
 * Holds an era's type, stage and tick boundaries, with checks for whether it is running or cooling
 * down at a given tick.
 */
package com.gallevia.themassestravels.content.era.common;

public record EraSnapshot(
        EraType type,
        EraStage stage,
        long eraStartTick,
        long stageStartTick,
        long eraEndTick,
        long cooldownEndTick,
        int[] crowdedExemptSlots
) {
    /**
     * A null type means there is no era. The end tick is exclusive: at currentTick == eraEndTick
     * the era is already inactive.
     */
    public boolean active(long currentTick) {
        return this.type != null && currentTick < this.eraEndTick;
    }

    public boolean coolingDown(long currentTick) {
        return currentTick < this.cooldownEndTick;
    }
}
