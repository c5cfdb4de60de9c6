// Stand-in for net.minecraft.world.item.EnchantedBookItem: a book storing enchantments.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    public static ListTag m_41163_(ItemStack stack) { // getEnchantments
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) { // addEnchantment
        ListTag list = m_41163_(stack);
        String id = String.valueOf(EnchantmentHelper.m_182432_(instance.f_44947_));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Compares raw id strings, unlike Minecraft, which parses the stored id, so a stored
            // id without a namespace matches there but not here.
            if (id.equals(entry.m_128461_("id"))) {
                if (entry.m_128451_("lvl") < instance.f_44948_) {
                    entry.m_128405_("lvl", instance.f_44948_);
                }
                stack.m_41784_().m_128365_("StoredEnchantments", list);
                return;
            }
        }
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(instance.f_44947_), instance.f_44948_));
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) { // createForEnchantment
        ItemStack stack = new ItemStack(Items.f_42690_);
        m_41153_(stack, instance);
        return stack;
    }
}
