// Stand-in for net.minecraft.world.item.ProjectileWeaponItem: a weapon that shoots ammo items.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    /**
     * Tests the item class, unlike Minecraft, which tests the arrows item tag.
     */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_41720_() instanceof ArrowItem; // ARROW_ONLY

    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    public Predicate<ItemStack> m_6442_() { // getSupportedHeldProjectiles
        return m_6437_();
    }

    public abstract Predicate<ItemStack> m_6437_(); // getAllSupportedProjectiles

    public abstract int m_6615_(); // getDefaultProjectileRange

    @Override
    public int m_6473_() {
        return 1;
    }
}
