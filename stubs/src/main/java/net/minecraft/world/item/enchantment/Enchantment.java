// Stand-in for net.minecraft.world.item.enchantment.Enchantment: rarity, category, slots and level rules.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_; // category
    private String descriptionId;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    public EquipmentSlot[] getSlots() {
        return slots;
    }

    public Rarity m_44699_() { // getRarity
        return rarity;
    }

    public int m_44702_() { // getMinLevel
        return 1;
    }

    public int m_6586_() { // getMaxLevel
        return 1;
    }

    public int m_6183_(int level) { // getMinCost
        return 1 + level * 10;
    }

    public int m_6175_(int level) { // getMaxCost
        return m_6183_(level) + 5;
    }

    public final boolean m_44695_(Enchantment other) { // isCompatibleWith
        return m_5975_(other) && other.m_5975_(this);
    }

    protected boolean m_5975_(Enchantment other) { // checkCompatibility
        return this != other;
    }

    public String m_44704_() { // getDescriptionId
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
            // Slashes in the path are kept here, unlike Minecraft, which turns them into dots, and
            // an unregistered enchantment gets a different fallback key.
            descriptionId = id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    /**
     * No colour is set here, unlike Minecraft, which styles curses red and other enchantments
     * gray.
     */
    public Component m_44700_(int level) { // getFullname
        if (level == 1 && m_6586_() == 1) {
            return Component.m_237115_(m_44704_());
        }
        return Component.m_237115_(m_44704_()).m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
    }

    public boolean m_6081_(ItemStack stack) { // canEnchant
        return f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean m_6591_() { // isTreasureOnly
        return false;
    }

    public boolean m_6589_() { // isCurse
        return false;
    }

    public boolean m_6594_() { // isTradeable
        return true;
    }

    public boolean m_6592_() { // isDiscoverable
        return true;
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        public int m_44716_() { // getWeight
            return weight;
        }
    }
}
