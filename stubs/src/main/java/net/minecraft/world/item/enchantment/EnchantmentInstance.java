// Stand-in for net.minecraft.world.item.enchantment.EnchantmentInstance: an enchantment with a level.
package net.minecraft.world.item.enchantment;

/**
 * Carries no weight, unlike the game's weighted entry.
 */
public class EnchantmentInstance {
    public final Enchantment f_44947_; // enchantment
    public final int f_44948_; // level

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.f_44947_ = enchantment;
        this.f_44948_ = level;
    }
}
