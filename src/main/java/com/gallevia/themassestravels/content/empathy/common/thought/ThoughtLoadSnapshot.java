/*
 * Immutable bundle of one reading from ThoughtLoadService.snapshot; remainingCapacity stops at
 * zero when the load is over the limit.
 */
package com.gallevia.themassestravels.content.empathy.common.thought;

/**
 * 负荷快照：把当前负荷、最终负荷上限、阻塞点和状态打包。
 */
public record ThoughtLoadSnapshot(
        int currentLoad,
        int criticalLoad,
        int blockageLoad,
        ThoughtLoadState state
) {
    public int remainingCapacity() {
        return Math.max(0, criticalLoad - currentLoad);
    }
}
