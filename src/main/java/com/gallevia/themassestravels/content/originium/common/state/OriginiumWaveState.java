/*
 * Tracks one repeating wave: a countdown to the next wave, then the wave's age, current radius and
 * the entities it has already hit. A caller polls the countdown each tick and calls beginWave when
 * it fires. While the wave is active the caller feeds it ages and radii, then calls endWave to
 * restart the countdown.
 */
package com.gallevia.themassestravels.content.originium.common.state;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 只保存“波动本身”的计时和去重状态。
 */
public final class OriginiumWaveState {
    private final int intervalTicks;
    /**
     * IDs struck by the current wave. Only beginWave empties this set, so it still holds the last
     * wave's IDs after endWave.
     */
    private final Set<UUID> waveHitEntities = new HashSet<>();

    private int ticksUntilWave;
    private int waveAgeTicks;
    private boolean waveActive;
    private double waveRadius;

    public OriginiumWaveState(int intervalTicks) {
        this.intervalTicks = intervalTicks;
        this.ticksUntilWave = intervalTicks;
    }

    public boolean isWaveActive() {
        return waveActive;
    }

    public double getWaveRadius() {
        return waveRadius;
    }

    public int getTicksUntilWave() {
        return ticksUntilWave;
    }

    /**
     * 每 tick 推进“下次是否发波”的倒计时。
     *
     * <p>返回 {@code true} 表示本 tick 应启动新一轮波。</p>
     */
    public boolean pollWaveStart() {
        // With intervalTicks 40, the 40th call brings the count to 0 and returns true. It keeps
        // returning true on later calls until endWave restores the count.
        ticksUntilWave--;
        return ticksUntilWave <= 0;
    }

    public void beginWave() {
        waveActive = true;
        waveAgeTicks = 0;
        waveRadius = 0.0D;
        waveHitEntities.clear();
    }

    public void advanceWaveAge() {
        waveAgeTicks++;
    }

    public int getWaveAge() {
        return waveAgeTicks;
    }

    public void advanceWave(double radius) {
        waveRadius = radius;
    }

    public void endWave() {
        waveActive = false;
        waveRadius = 0.0D;
        ticksUntilWave = intervalTicks;
    }

    public boolean tryMarkHit(UUID entityId) {
        // Returns true only the first time an ID is added during a wave. Repeats return false, so
        // each entity counts as hit once per wave.
        return waveHitEntities.add(entityId);
    }
}
