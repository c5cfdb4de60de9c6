// Stand-in for net.minecraft.world.item.Rarity: item name colour tiers, extensible as in Forge.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Style;

/**
 * A final class with its own value list here, unlike Minecraft, where Rarity is an enum that also
 * carries a ChatFormatting color.
 */
public final class Rarity {
    private static final List<Rarity> VALUES = new ArrayList<>();
    public static final Rarity COMMON = create("COMMON", style -> style.m_178520_(0xFFFFFF));
    public static final Rarity UNCOMMON = create("UNCOMMON", style -> style.m_178520_(0xFFFF55));
    public static final Rarity RARE = create("RARE", style -> style.m_178520_(0x55FFFF));
    public static final Rarity EPIC = create("EPIC", style -> style.m_178520_(0xFF55FF));

    private final String name;
    private final int ordinal;
    private final UnaryOperator<Style> styleModifier;

    private Rarity(String name, int ordinal, UnaryOperator<Style> styleModifier) {
        this.name = name;
        this.ordinal = ordinal;
        this.styleModifier = styleModifier;
    }

    public static Rarity create(String name, UnaryOperator<Style> styleModifier) {
        for (Rarity existing : VALUES) {
            if (existing.name.equals(name)) {
                throw new IllegalArgumentException("Duplicate rarity " + name);
            }
        }
        Rarity rarity = new Rarity(name, VALUES.size(), styleModifier);
        VALUES.add(rarity);
        return rarity;
    }

    public static List<Rarity> values() {
        return Collections.unmodifiableList(VALUES);
    }

    public UnaryOperator<Style> getStyleModifier() {
        return styleModifier;
    }

    public String name() {
        return name;
    }

    public int ordinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return name;
    }
}
