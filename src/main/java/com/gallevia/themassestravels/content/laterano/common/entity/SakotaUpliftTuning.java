/*
 * Constants in ticks and blocks, shared by the entity, its goals and its behaviour code.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

final class SakotaUpliftTuning {
        /**
         * The upper clamp of the alpha counter and the divisor in getVisualAlpha.
         */
        static final int MAX_VISUAL_ALPHA_TICKS = 24;
    static final double SKILL_RADIUS = 8.5D;
    static final int SKILL_INTERVAL_TICKS = 200;
    static final int SKILL_WINDUP_TICKS = 15;
    static final int SKILL_TOTAL_TICKS = 25;
    static final int PRAYER_INVITATION_DURATION = 240;
    static final int MOVE_START_TICKS = 40;
    static final int MOVE_STOP_TICKS = 10;
    /**
     * Compared with the squared horizontal speed, so it stands for 0.05 per tick.
     */
    static final double MOVE_ANIMATION_THRESHOLD = 0.0025D;
    static final double HOVER_HEIGHT = 1.35D;
    static final int DEATH_ANIMATION_TICKS = 20;
    static final int DEATH_FADE_TICKS = 40;
    static final int BEAT_ATTACKED_TICKS = 10;
    static final double SKILL_APPROACH_BUFFER = 1.25D;

    private SakotaUpliftTuning() {
    }
}
