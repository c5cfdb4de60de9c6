/*
 * Load levels chosen by ThoughtLoadService.resolveState, listed in rising order of load.
 */
package com.gallevia.themassestravels.content.empathy.common.thought;

public enum ThoughtLoadState {
    CLEAR,
    TURBULENT,
    BLOCKED
}
