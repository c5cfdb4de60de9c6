/*
 * Gives the rest of the mod Curios hooks that do nothing when the curios mod is not loaded. Each
 * method checks ModList first and only then touches BridgeHolder.INSTANCE, so the reflective
 * bridge is created on the first call made while Curios is present.
 */
package com.gallevia.themassestravels.compat.curios;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;

public final class CuriosCompat {
    public static final String EMPATHY_SLOT = "empathy";
    public static final String EXISTENCE_LONGING_SLOT = "existence_longing";
    public static final String CONTINUANCE_SLOT = "continuance";

    private CuriosCompat() {
    }

    /**
     * A null allowed slot lets the item be equipped in any slot.
     */
    public static void registerCurio(Item item) {
        registerCurio(item, null);
    }

    public static void registerCurio(Item item, String allowedSlotIdentifier) {
        if (!isCuriosLoaded()) {
            return;
        }

        BridgeHolder.INSTANCE.registerCurio(item, allowedSlotIdentifier);
    }

    public static void registerEmpathyCurio(Item item) {
        registerCurio(item, EMPATHY_SLOT);
    }

    /**
     * Returns false without Curios rather than failing.
     */
    public static boolean isEquipped(LivingEntity livingEntity, Item item) {
        return isCuriosLoaded() && BridgeHolder.INSTANCE.isEquipped(livingEntity, item);
    }

    public static void clearEquipped(LivingEntity livingEntity, Item item) {
        if (!isCuriosLoaded()) {
            return;
        }

        BridgeHolder.INSTANCE.clearEquipped(livingEntity, item);
    }

    private static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    // Lazily created so Curios classes are only touched when the mod is present.
    private static final class BridgeHolder {
        /**
         * If create throws, the holder's class initialisation fails, and every later access to
         * INSTANCE throws again.
         */
        private static final CuriosCompatBridge INSTANCE = CuriosCompatBridge.create();
    }
}
