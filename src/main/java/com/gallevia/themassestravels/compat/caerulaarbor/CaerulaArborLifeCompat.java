/*
 * Reaches Caerula Arbor's player data class only through reflection, so this code runs whether or
 * not that mod is present. Every public call first runs initialize, which resolves the class and
 * eight static methods once and caches them in static fields. Later calls invoke the cached
 * methods with the player as the first argument. The initialized and available flags are shared by
 * all calls. Any reflective failure during a call clears available for the rest of the session,
 * after which every try method returns false and lacksLifeProtection returns true.
 */
package com.gallevia.themassestravels.compat.caerulaarbor;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Optional bridge to Caerula Arbor's public CaerulaUtil$PlayerData life API.
 */
public final class CaerulaArborLifeCompat {
    public static final String MOD_ID = "caerula_arbor";

    private static final String PLAYER_DATA_CLASS = "net.mcreator.caerulaarbor.CaerulaUtil$PlayerData";

    /**
     * Set on the first initialize call and never reset, so the lookup runs at most once even when
     * it fails.
     */
    private static boolean initialized;
    /**
     * True only after all eight lookups succeed; it is also cleared by any later invoke failure,
     * and nothing sets it back.
     */
    private static boolean available;
    private static Method giveLifePointMethod;
    private static Method giveShieldPointMethod;
    private static Method getLifePointMethod;
    private static Method setLifePointMethod;
    private static Method getMaxLifePointMethod;
    private static Method setMaxLifePointMethod;
    private static Method getShieldPointMethod;
    private static Method setShieldPointMethod;

    public static boolean modLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    private CaerulaArborLifeCompat() {
    }

    /**
     * Decided only by whether the class and methods resolve, not by modLoaded.
     */
    public static boolean isAvailable() {
        initialize();
        return available;
    }

    /**
     * Unlike the two methods further down, amount is passed on unchecked, so zero or negative
     * values reach the other mod as they are.
     */
    public static boolean tryGiveLifePoint(Player player, int amount, String reason) {
        initialize();
        if (!available || player == null || reason == null) {
            return false;
        }
        try {
            Object result = giveLifePointMethod.invoke(null, player, amount, reason);
            // Any non-Boolean result, including null, counts as failure.
            return result instanceof Boolean booleanResult && booleanResult;
        } catch (ReflectiveOperationException exception) {
            available = false;
            return false;
        }
    }

    public static boolean tryGiveShieldPoint(Player player, int amount, String reason) {
        initialize();
        if (!available || player == null || reason == null) {
            return false;
        }
        try {
            Object result = giveShieldPointMethod.invoke(null, player, amount, reason);
            return result instanceof Boolean booleanResult && booleanResult;
        } catch (ReflectiveOperationException exception) {
            available = false;
            return false;
        }
    }

    public static boolean tryIncreaseMaxLifePointAndRestore(Player player, int amount) {
        initialize();
        if (!available || player == null || amount <= 0) {
            return false;
        }
        try {
            // Life is read before the max changes, so the restore is based on the old value.
            int currentLife = (int) getLifePointMethod.invoke(null, player);
            int currentMaxLife = (int) getMaxLifePointMethod.invoke(null, player);
            // For life 4, max 10 and amount 3, max becomes 13 and life becomes min(13, 7) = 7; a
            // player at 10 of 10 ends at 13 of 13.
            int updatedMaxLife = currentMaxLife + amount;
            // Max is raised first; life is then capped at the new max, not the old one.
            setMaxLifePointMethod.invoke(null, player, updatedMaxLife);
            setLifePointMethod.invoke(null, player, Math.min(updatedMaxLife, currentLife + amount));
            return true;
        } catch (ReflectiveOperationException exception) {
            available = false;
            return false;
        }
    }

    public static boolean tryDrainShieldThenLife(Player player, int amount, String reason) {
        initialize();
        if (!available || player == null || amount <= 0 || reason == null) {
            return false;
        }
        try {
            // Negative shield readings count as zero, so they cannot add to the amount left for
            // life. For example, amount 5 with shield 3 and life 10 gives shield 0 and life 8,
            // while amount 2 with shield 3 leaves shield 1 and does not touch life.
            int shield = Math.max(0, (int) getShieldPointMethod.invoke(null, player));
            int fromShield = Math.min(shield, amount);
            if (fromShield > 0) {
                setShieldPointMethod.invoke(null, player, shield - fromShield);
            }
            int remaining = amount - fromShield;
            if (remaining > 0) {
                int life = Math.max(0, (int) getLifePointMethod.invoke(null, player));
                // Life is floored at 0, so any damage beyond the current life is discarded.
                setLifePointMethod.invoke(null, player, Math.max(0, life - remaining));
            }
            return true;
        } catch (ReflectiveOperationException exception) {
            available = false;
            return false;
        }
    }

    /**
     * True when the player has no shield and at most 1 life, and also whenever the bridge is
     * unavailable or the player is null, so the unknown case is treated as unprotected.
     */
    public static boolean lacksLifeProtection(Player player) {
        initialize();
        if (!available || player == null) {
            return true;
        }
        try {
            int shield = (int) getShieldPointMethod.invoke(null, player);
            int life = (int) getLifePointMethod.invoke(null, player);
            return shield <= 0 && life <= 1;
        } catch (ReflectiveOperationException exception) {
            available = false;
            return true;
        }
    }

    private static void initialize() {
        if (initialized) {
            return;
        }
        // Set before the lookups, so a failed lookup is not retried on later calls.
        initialized = true;
        try {
            // getMethod finds only public methods, so each name and parameter list below must
            // match exactly.
            Class<?> playerDataClass = Class.forName(PLAYER_DATA_CLASS);
            giveLifePointMethod = playerDataClass.getMethod("giveLifePoint", Player.class, int.class, String.class);
            giveShieldPointMethod = playerDataClass.getMethod("giveShieldPoint", Player.class, int.class, String.class);
            getLifePointMethod = playerDataClass.getMethod("getLifePoint", Player.class);
            setLifePointMethod = playerDataClass.getMethod("setLifePoint", Player.class, int.class);
            getMaxLifePointMethod = playerDataClass.getMethod("getMaxLifePoint", Player.class);
            setMaxLifePointMethod = playerDataClass.getMethod("setMaxLifePoint", Player.class, int.class);
            getShieldPointMethod = playerDataClass.getMethod("getShieldPoint", Player.class);
            setShieldPointMethod = playerDataClass.getMethod("setShieldPoint", Player.class, int.class);
            available = true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            available = false;
        }
    }
}
