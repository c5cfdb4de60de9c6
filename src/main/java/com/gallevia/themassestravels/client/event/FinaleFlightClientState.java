/*
 * Holds the server-synced flight timer that the flight HUD reads. apply() stores a sync and marks
 * the state synced, while clear() returns to the unsynced state, in which the bar reads as full.
 */
package com.gallevia.themassestravels.client.event;

/**
 * 为结局飞行 HUD 渲染提供服务器同步而来的客户端飞行剩余时间状态。
 */
public final class FinaleFlightClientState {
    /**
     * Sets the bar scale: FinaleFlightHudOverlay divides the displayed ticks by this value, so 600
     * ticks fill the bar and 300 fill half of it.
     */
    public static final int MAX_FLIGHT_TICKS = 600;

    private static int remainingTicks;
    private static boolean infinite;
    private static boolean active;
    /**
     * Separates a real synced 0 from the unsynced default of 0.
     */
    private static boolean synchronizedState;

    private FinaleFlightClientState() {
    }

    /**
     * 返回服务器同步的剩余飞行刻数。
     */
    public static int remainingTicks() {
        return remainingTicks;
    }

    /**
     * 指示套装是否处于持续飞行状态。
     */
    public static boolean infinite() {
        return infinite;
    }

    /**
     * 指示服务器是否要求 HUD 处于活动状态。
     */
    public static boolean active() {
        return active;
    }

    /**
     * 获取用于绘制飞行条的剩余刻度，数据尚未同步时返回最大值，避免飞行条因默认值为 0 而显示为空。
     */
    public static int displayRemainingTicks() {
        return synchronizedState ? remainingTicks : MAX_FLIGHT_TICKS;
    }

    /**
     * 应用来自服务器的同步结果。
     */
    public static void apply(int ticks, boolean infiniteFlight, boolean isActive) {
        // Negative tick counts from the server are stored as 0.
        remainingTicks = Math.max(0, ticks);
        infinite = infiniteFlight;
        active = isActive;
        synchronizedState = true;
    }

    /**
     * 清空 HUD 状态，恢复初始限定飞行值。
     */
    public static void clear() {
        remainingTicks = 0;
        infinite = false;
        active = false;
        synchronizedState = false;
    }
}
