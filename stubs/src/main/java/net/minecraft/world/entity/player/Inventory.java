// Stand-in for net.minecraft.world.entity.player.Inventory: a player's main, armor and offhand stacks.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Maps container slots 0-35, 36-39 and 40 onto the main, armor and offhand lists. Adding tops up
 * matching stacks first (selected slot, offhand, then main) before it fills free main slots.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() { // getSelected
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    public static int m_36059_() { // getSelectionSize
        return 9;
    }

    public int m_36062_() { // getFreeSlot
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    public int m_36050_(ItemStack stack) { // getSlotWithRemainingSpace
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) {
            return f_35977_;
        }
        if (hasRemainingSpaceForItem(m_8020_(40), stack)) {
            return 40;
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41753_()
                && existing.m_41613_() < existing.m_41741_() && existing.m_41613_() < m_6893_();
    }

    public boolean m_36054_(ItemStack stack) { // add
        return m_36040_(-1, stack);
    }

    /**
     * Returns true only when the whole stack fits, unlike Minecraft. Minecraft returns true when
     * any part was added, and for a creative player it discards what does not fit and returns
     * true.
     */
    public boolean m_36040_(int slot, ItemStack stack) { // add
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41768_()) {
            int target = slot == -1 ? m_36062_() : slot;
            if (target < 0) {
                return false;
            }
            f_35974_.set(target, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            int target = slot == -1 ? m_36050_(stack) : slot;
            if (target == -1) {
                target = m_36062_();
            }
            if (target == -1) {
                break;
            }
            ItemStack existing = m_8020_(target);
            if (existing.m_41619_()) {
                int amount = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
                m_6836_(target, stack.m_41620_(amount));
            } else {
                int amount = Math.min(stack.m_41613_(), Math.min(existing.m_41741_(), m_6893_()) - existing.m_41613_());
                existing.m_41769_(amount);
                stack.m_41774_(amount);
            }
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        return stack.m_41619_();
    }

    public void m_150079_(ItemStack stack) { // placeItemBackInInventory
        if (!m_36054_(stack) && !stack.m_41619_()) {
            f_35978_.m_36176_(stack, false);
        }
    }

    public void m_36057_(ItemStack stack) { // removeItem
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.f_41583_);
                    return;
                }
            }
        }
    }

    public ItemStack m_36052_(int slot) { // getArmor
        return f_35975_.get(slot);
    }

    private NonNullList<ItemStack> listFor(int slot) {
        if (slot < 36) {
            return f_35974_;
        }
        return slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexFor(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return listFor(slot).get(indexFor(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) {
            listFor(slot).set(indexFor(slot), ItemStack.f_41583_);
        }
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (slot >= 0 && slot < m_6643_()) {
            listFor(slot).set(indexFor(slot), ItemStack.f_41583_);
        }
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < m_6643_()) {
            listFor(slot).set(indexFor(slot), stack);
        }
    }

    /**
     * Does nothing here, unlike Minecraft's version, which increments a change counter.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return player == f_35978_;
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, ItemStack.f_41583_);
            }
        }
    }

    public boolean m_36063_(ItemStack stack) { // contains
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack existing : list) {
                if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the overall slot number (0-40). Minecraft passes the index within each list, so armor
     * stacks see 0-3.
     */
    public void m_36044_() { // tick
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                stack.m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }

    public ListTag m_36026_(ListTag list) { // save
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("Slot", i < 36 ? i : i < 40 ? i - 36 + 100 : 150);
                stack.m_41739_(tag);
                list.add(tag);
            }
        }
        return list;
    }

    public void m_36035_(ListTag list) { // load
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128451_("Slot");
            ItemStack stack = ItemStack.m_41712_(tag);
            if (slot >= 0 && slot < 36) {
                f_35974_.set(slot, stack);
            } else if (slot >= 100 && slot < 104) {
                f_35975_.set(slot - 100, stack);
            } else if (slot == 150) {
                f_35976_.set(0, stack);
            }
        }
    }
}
