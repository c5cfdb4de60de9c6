/*
 * Lists the ordered era stages, each with a string id used for lookup and translation keys and a
 * duration in ticks. next() walks FORMATION, then EXPANSION, then PEAK.
 */
package com.gallevia.themassestravels.content.era.common;

public enum EraStage {
    /**
     * At 20 ticks per second these durations are 4, 5 and 6 minutes.
     */
    FORMATION("formation", 4800),
    EXPANSION("expansion", 6000),
    PEAK("peak", 7200);

    private final String id;
    private final int durationTicks;

    EraStage(String id, int durationTicks) {
        this.id = id;
        this.durationTicks = durationTicks;
    }

    public String id() {
        return id;
    }

    public int durationTicks() {
        return durationTicks;
    }

    public String translationKey() {
        return "era.sarkazs_furnace_side_fables.stage." + id;
    }

    /**
     * PEAK returns null, so callers must treat null as the end of the chain.
     */
    public EraStage next() {
        return switch (this) {
            case FORMATION -> EXPANSION;
            case EXPANSION -> PEAK;
            case PEAK -> null;
        };
    }

    /**
     * Linear scan; an unknown or null id returns null.
     */
    public static EraStage byId(String id) {
        for (EraStage stage : values()) {
            if (stage.id.equals(id)) {
                return stage;
            }
        }
        return null;
    }
}
