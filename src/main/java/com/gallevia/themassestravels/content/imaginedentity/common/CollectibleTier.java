/*
 * Defines the collectible tiers, each fixed to a display label, a chat color and a major rarity
 * number. Item classes read their tier to color item names, pick the vanilla or mod Rarity, and
 * decide whether the item may enter the refine-truth pool.
 */
package com.gallevia.themassestravels.content.imaginedentity.common;

import com.gallevia.themassestravels.registry.ModRarities;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Rarity;

public enum CollectibleTier {
    /**
     * CURSED and SPECIAL both have major rarity 0, so canAppearInRefineTruthPool returns false for
     * them. The other four tiers count up from 1 to 4.
     */
    CURSED("诅咒藏品", ChatFormatting.DARK_RED, 0),
    SPECIAL("特殊藏品", ChatFormatting.GRAY, 0),
    COMMON("普通藏品", ChatFormatting.WHITE, 1),
    RARE("稀有藏品", ChatFormatting.BLUE, 2),
    ADVANCED("高级藏品", ChatFormatting.LIGHT_PURPLE, 3),
    LEGENDARY("传奇藏品", ChatFormatting.GOLD, 4);

    private final String label;
    private final ChatFormatting color;
    private final int majorRarity;

    CollectibleTier(String label, ChatFormatting color, int majorRarity) {
        this.label = label;
        this.color = color;
        this.majorRarity = majorRarity;
    }

    public ChatFormatting color() {
        return this.color;
    }

    public int majorRarity() {
        return this.majorRarity;
    }

    /**
     * The switch covers all six constants, so it never falls through. ADVANCED maps to vanilla
     * EPIC, while the cursed, special and legendary tiers use mod-defined rarities.
     */
    public Rarity itemRarity() {
        return switch (this) {
            case CURSED -> ModRarities.CURSED;
            case SPECIAL -> ModRarities.SPECIAL;
            case COMMON -> Rarity.COMMON;
            case RARE -> Rarity.RARE;
            case ADVANCED -> Rarity.EPIC;
            case LEGENDARY -> ModRarities.LEGENDARY;
        };
    }

    /**
     * Pool eligibility depends only on the number. For example, COMMON (1) passes and SPECIAL (0)
     * does not.
     */
    public boolean canAppearInRefineTruthPool() {
        return this.majorRarity > 0;
    }

    public Component labelComponent() {
        // Builds a text component from the stored label and styles it with the tier color.
        return Component.m_237113_(this.label).m_130940_(this.color);
    }
}
