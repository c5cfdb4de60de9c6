/*
 * Arrow subclass that carries the ammo item it was fired with, keeps it at count one, returns it
 * from m_7941_, and saves it under AmmoItem so it survives a reload.
 */
package com.gallevia.themassestravels.content.weapon.common.entity;

import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class MercenaryCrossbowBoltEntity extends Arrow {
    private static final String TAG_AMMO = "AmmoItem";

    /**
     * Empty stack by default, which instances built from the type-only constructor keep until a
     * load sets a stored stack.
     */
    private ItemStack ammo = ItemStack.f_41583_;

    public MercenaryCrossbowBoltEntity(EntityType<? extends MercenaryCrossbowBoltEntity> type, Level level) {
        super(type, level);
    }

    public MercenaryCrossbowBoltEntity(Level level, Player owner, ItemStack ammo) {
        super(ModEntityTypes.MERCENARY_CROSSBOW_BOLT.get(), level);
        this.m_5602_(owner);
        // Stores ammo.m_41777_() with its count set to one, whatever the count of the stack passed
        // in.
        this.ammo = ammo.m_41777_();
        this.ammo.m_41764_(1);
    }

    @Override
    public ItemStack m_7941_() {
        // Each call hands back a fresh m_41777_() result rather than the stored stack itself.
        return this.ammo.m_41777_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // An empty stack writes no key, and loading then leaves the default empty stack.
        if (!this.ammo.m_41619_()) {
            tag.m_128365_(TAG_AMMO, this.ammo.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key the current stack is kept.
        if (tag.m_128441_(TAG_AMMO)) {
            this.ammo = ItemStack.m_41712_(tag.m_128469_(TAG_AMMO));
        }
    }
}
