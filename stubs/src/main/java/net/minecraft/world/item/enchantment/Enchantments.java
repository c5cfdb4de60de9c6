// Stand-in for net.minecraft.world.item.enchantment.Enchantments: the vanilla enchantments the mod reads.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    public static final Map<String, Enchantment> BY_ID = new LinkedHashMap<>();
    private static final EquipmentSlot[] MAIN_HAND = {EquipmentSlot.MAINHAND};
    public static final Enchantment f_44988_ = register("power", new Simple(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5)); // POWER_ARROWS
    public static final Enchantment f_44989_ = register("punch", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 2)); // PUNCH_ARROWS
    public static final Enchantment f_44990_ = register("flame", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1)); // FLAMING_ARROWS
    public static final Enchantment f_44952_ = register("infinity", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1)); // INFINITY_ARROWS

    private static Enchantment register(String name, Enchantment enchantment) {
        // Entries go only into this map; vanilla registers each one in the game's enchantment
        // registry.
        BY_ID.put("minecraft:" + name, enchantment);
        return enchantment;
    }

    private static final class Simple extends Enchantment {
        private final int maxLevel;

        Simple(Rarity rarity, EnchantmentCategory category, int maxLevel) {
            super(rarity, category, MAIN_HAND);
            this.maxLevel = maxLevel;
        }

        @Override
        public int m_6586_() {
            return maxLevel;
        }
    }
}
