// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper: reads and writes enchantments in stack tags.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    public static CompoundTag m_182443_(ResourceLocation id, int level) { // storeEnchantment
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        // Vanilla writes the level as a short tag, but this writes an int. Levels past the short
        // range are therefore kept rather than wrapped, and reads still clamp them to 0..255.
        tag.m_128405_("lvl", level);
        return tag;
    }

    public static int m_182438_(CompoundTag tag) { // getEnchantmentLevel
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    public static ResourceLocation m_182446_(CompoundTag tag) { // getEnchantmentId
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    public static ResourceLocation m_182432_(Enchantment enchantment) { // getEnchantmentId
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) { // getItemEnchantmentLevel
        if (stack.m_41619_()) {
            return 0;
        }
        // Forge asks the stack's item for the level, which an item may override; here the tag is
        // always read directly.
        return getTagEnchantmentLevel(enchantment, stack);
    }

    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation entryId = m_182446_(entry);
            if (entryId != null && entryId.equals(id)) {
                return m_182438_(entry);
            }
        }
        return 0;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) { // getEnchantments
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) { // deserializeEnchantments
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) {
                map.put(enchantment, m_182438_(entry));
            }
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) { // setEnchantments
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            if (enchantment != null) {
                int level = entry.getValue();
                list.add(m_182443_(m_182432_(enchantment), level));
                if (stack.m_150930_(Items.f_42690_)) {
                    EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(enchantment, level));
                }
            }
        }
        if (list.isEmpty()) {
            stack.m_41749_("Enchantments");
        } else if (!stack.m_150930_(Items.f_42690_)) {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }

    public static int m_44836_(Enchantment enchantment, LivingEntity entity) { // getEnchantmentLevel
        int best = 0;
        for (EquipmentSlot slot : enchantment.getSlots()) {
            best = Math.max(best, m_44843_(enchantment, entity.m_6844_(slot)));
        }
        return best;
    }
}
