// Stand-in for net.minecraft.world.item.enchantment.EnchantmentCategory: which items an enchantment fits, extensible as in Forge.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Unlike the vanilla enum, these are plain objects. They have no values(), ordinal or valueOf, and
 * each create call makes a new category that is compared by identity.
 */
public final class EnchantmentCategory {
    public static final EnchantmentCategory ARMOR = create("ARMOR", item -> item instanceof ArmorItem);
    public static final EnchantmentCategory WEAPON = create("WEAPON", item -> item instanceof SwordItem);
    public static final EnchantmentCategory DIGGER = create("DIGGER", item -> item instanceof DiggerItem);
    public static final EnchantmentCategory TRIDENT = create("TRIDENT", item -> item instanceof TridentItem);
    public static final EnchantmentCategory BREAKABLE = create("BREAKABLE", Item::m_41465_);
    public static final EnchantmentCategory BOW = create("BOW", item -> item instanceof BowItem);
    public static final EnchantmentCategory CROSSBOW = create("CROSSBOW", item -> item instanceof CrossbowItem);

    private final String name;
    private final Predicate<Item> delegate;

    private EnchantmentCategory(String name, Predicate<Item> delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    public static EnchantmentCategory create(String name, Predicate<Item> delegate) {
        return new EnchantmentCategory(name, delegate);
    }

    public boolean m_7454_(Item item) { // canEnchant
        return delegate.test(item);
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
