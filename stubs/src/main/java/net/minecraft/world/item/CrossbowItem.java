// Stand-in for net.minecraft.world.item.CrossbowItem: a crossbow weapon.
package net.minecraft.world.item;

import java.util.function.Predicate;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return f_43005_;
    }

    @Override
    public int m_6615_() {
        return 8;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Fixed, unlike Minecraft, where Quick Charge shortens the use duration.
        return 28;
    }
}
