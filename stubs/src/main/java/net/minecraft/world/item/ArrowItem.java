// Stand-in for net.minecraft.world.item.ArrowItem: an arrow ammo item.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }

    /**
     * Ignores the stack, unlike Minecraft, which also copies the stack's potion effects onto the
     * arrow.
     */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) { // createArrow
        return new Arrow(level, shooter);
    }

    public boolean isInfinite(ItemStack stack, ItemStack bow, Player player) {
        return EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0 && getClass() == ArrowItem.class;
    }
}
