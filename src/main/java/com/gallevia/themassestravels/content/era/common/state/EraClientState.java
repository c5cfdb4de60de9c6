package com.gallevia.themassestravels.content.era.common.state;

import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;

import java.util.Arrays;

/**
 * Client-side mirror of the era state, held in static fields and replaced wholesale by apply;
 * clear resets every field to its empty value.
 */
public final class EraClientState {
    private static EraType currentType;
    private static EraStage currentStage;
    private static boolean allErasActive;
    private static long eraEndTick;
    private static long cooldownEndTick;
    private static int[] crowdedExemptSlots = new int[0];

    private EraClientState() {
    }

    public static EraType currentType() {
        return currentType;
    }

    public static EraStage currentStage() {
        return currentStage;
    }

    public static boolean isParadoxActive() {
        return currentType == EraType.PARADOX;
    }

    public static boolean isAllErasActive() {
        return allErasActive;
    }

    /**
     * Only slots 9 to 35 can be blocked, and only during the CROWDED era (alone or among all
     * eras) with a stage set. Each stage blocks that many rows from the top, so slot 20 is row 1
     * and is blocked from EXPANSION on, unless it is listed as exempt.
     */
    public static boolean isBlockedCrowdedSlot(int slot) {
        if ((currentType != EraType.CROWDED && !allErasActive) || currentStage == null || slot < 9 || slot > 35) {
            return false;
        }
        int row = (slot - 9) / 9;
        int blockedRows = switch (currentStage) {
            case FORMATION -> 1;
            case EXPANSION -> 2;
            case PEAK -> 3;
        };
        return row >= 0 && row < blockedRows
                && Arrays.stream(crowdedExemptSlots).noneMatch(value -> value == slot);
    }

    public static void apply(
            EraType type,
            EraStage stage,
            long endTick,
            long cooldownTick,
            int[] exemptSlots,
            boolean allEras
    ) {
        currentType = type;
        currentStage = stage;
        allErasActive = allEras;
        eraEndTick = endTick;
        cooldownEndTick = cooldownTick;
        // A null exempt list becomes an empty array, and a given array is cloned so later changes
        // by the caller do not alter the blocked slots.
        crowdedExemptSlots = exemptSlots == null ? new int[0] : exemptSlots.clone();
    }

    public static void clear() {
        apply(null, null, 0L, 0L, new int[0], false);
    }

    public static long eraEndTick() {
        return eraEndTick;
    }

    public static long cooldownEndTick() {
        return cooldownEndTick;
    }
}
