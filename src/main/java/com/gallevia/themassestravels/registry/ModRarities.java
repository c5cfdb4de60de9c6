/*
 * Adds four item rarities to the Rarity enum when the class loads, each styling item names with
 * one fixed text color.
 */
package com.gallevia.themassestravels.registry;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.Rarity;

public final class ModRarities {

    public static final Rarity SPECIAL = Rarity.create("SPECIAL", color(0x7A7A7A));
    public static final Rarity CURSED = Rarity.create("CURSED", color(0x8B1E1E));
    public static final Rarity LEGENDARY = Rarity.create("LEGENDARY", color(0xFFAA00));
    public static final Rarity FINALE = Rarity.create("FINALE", color(0xFFAA00));

    private ModRarities() {
    }

    /**
     * Returns a style function that passes the incoming style through m_131148_ with a TextColor
     * built by m_131266_ from rgb. LEGENDARY and FINALE share 0xFFAA00 but remain distinct
     * constants.
     */
    private static UnaryOperator<Style> color(int rgb) {
        return style -> style.m_131148_(TextColor.m_131266_(rgb));
    }
}
