// Stand-in for net.minecraft.world.item.ItemStack: an item with count, damage and NBT tag.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0); // EMPTY
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.m_41465_()) {
            m_41721_(m_41773_());
        }
    }

    public ItemStack(ItemLike item, int count, CompoundTag tag) {
        this(item, count);
        this.tag = tag == null ? null : tag.m_6426_();
    }

    public static ItemStack m_41712_(CompoundTag saved) { // of
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128425_("tag", 10)) {
            stack.tag = saved.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) { // save
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Count is written as an int here, unlike Minecraft, which saves it as a byte.
        out.m_128405_("Count", count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    public boolean m_41619_() { // isEmpty
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() { // getItem
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() { // getCount
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) { // setCount
        this.count = count;
    }

    public void m_41769_(int amount) { // grow
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) { // shrink
        m_41764_(count - amount);
    }

    public ItemStack m_41620_(int amount) { // split
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() { // copy
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) { // copyWithCount
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public boolean m_150930_(Item other) { // is
        return m_41720_() == other;
    }

    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) { // useOn
        // The item is called directly here, unlike Minecraft, which first passes when the player
        // may not build and no place tag allows the block, and awards the item-used stat on
        // success.
        return m_41720_().m_6225_(context);
    }

    public boolean m_204117_(TagKey<Item> tagKey) { // is
        return m_41720_().m_204114_().m_203656_(tagKey);
    }

    public int m_41741_() { // getMaxStackSize
        return m_41720_().getMaxStackSize(this);
    }

    public boolean m_41753_() { // isStackable
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public boolean m_41763_() { // isDamageableItem
        return !m_41619_() && item.isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() { // isDamaged
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() { // getDamageValue
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) { // setDamageValue
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() { // getMaxDamage
        return m_41720_().getMaxDamage(this);
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { // hurtAndBreak
        if (entity.m_9236_().f_46443_ || !m_41763_()) {
            return;
        }
        if (entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // The full amount is added here, unlike Minecraft, where the Unbreaking enchantment may
        // cancel part of it.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public boolean m_41782_() { // hasTag
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() { // getTag
        return tag;
    }

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41751_(CompoundTag tag) { // setTag
        // Only stores the tag, unlike Minecraft, which also rewrites Damage for items that can be
        // depleted.
        this.tag = tag;
    }

    public void m_41749_(String key) { // removeTagKey
        if (tag != null) {
            // An emptied tag is kept here, unlike Minecraft, which sets the tag to null once its
            // last key is removed.
            tag.m_128473_(key);
        }
    }

    public ListTag m_41785_() { // getEnchantmentTags
        return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
    }

    public boolean m_41793_() { // isEnchanted
        return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    public void m_41663_(Enchantment enchantment, int level) { // enchant
        CompoundTag root = m_41784_();
        if (!root.m_128425_("Enchantments", 9)) {
            root.m_128365_("Enchantments", new ListTag());
        }
        ListTag list = root.m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        // The level is stored as an int here, unlike Minecraft, which writes lvl as a short.
        entry.m_128405_("lvl", level);
        list.add(entry);
        root.m_128365_("Enchantments", list);
    }

    public boolean m_41614_() { // isEdible
        return m_41720_().m_41472_();
    }

    public int m_41779_() { // getUseDuration
        return m_41720_().m_8105_(this);
    }

    public UseAnim m_41780_() { // getUseAnimation
        return m_41720_().m_6164_(this);
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { // use
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) { // interactLivingEntity
        return m_41720_().m_6880_(this, player, target, hand);
    }

    public Component m_41786_() { // getHoverName
        return m_41720_().m_7626_(this);
    }

    public Rarity m_41791_() { // getRarity
        return m_41720_().m_41460_(this);
    }

    public boolean m_41790_() { // hasFoil
        return m_41720_().m_5812_(this);
    }

    public String m_41778_() { // getDescriptionId
        return m_41720_().m_5671_(this);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) { // inventoryTick
        if (!m_41619_()) {
            item.m_6883_(this, level, entity, slot, selected);
        }
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { // isSameItem
        return a.m_150930_(b.m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        // An empty tag counts the same as none here, unlike Minecraft, which compares the two tag
        // fields as they are.
        CompoundTag ta = a.tag == null || a.tag.m_128456_() ? null : a.tag;
        CompoundTag tb = b.tag == null || b.tag.m_128456_() ? null : b.tag;
        return java.util.Objects.equals(ta, tb);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) { // matches
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
