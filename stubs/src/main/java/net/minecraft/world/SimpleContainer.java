// Stand-in for net.minecraft.world.SimpleContainer: a plain list of stacks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_; // items

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) {
            f_19147_.set(i, stacks[i]);
        }
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : f_19147_) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) {
            f_19147_.set(slot, ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (slot >= 0 && slot < size) {
            f_19147_.set(slot, ItemStack.f_41583_);
        }
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Out-of-range slots are silently ignored and stack counts are not capped here. Minecraft
        // throws on a bad index and caps a too-large stack at the maximum stack size.
        if (slot >= 0 && slot < size) {
            f_19147_.set(slot, stack);
            m_6596_();
        }
    }

    public ItemStack m_19173_(ItemStack stack) { // addItem; returns what did not fit
        ItemStack rest = stack.m_41777_();
        // Fills slots in index order. Minecraft first tops up matching stacks and only then uses
        // empty slots.
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack existing = f_19147_.get(i);
            if (existing.m_41619_()) {
                f_19147_.set(i, rest.m_41620_(Math.min(m_6893_(), rest.m_41741_())));
            } else if (ItemStack.m_150942_(existing, rest)) {
                int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), existing.m_41741_()) - existing.m_41613_());
                if (moved > 0) {
                    existing.m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public List<ItemStack> m_19195_() { // removeAllItems
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!f_19147_.get(i).m_41619_()) {
                out.add(f_19147_.get(i));
                f_19147_.set(i, ItemStack.f_41583_);
            }
        }
        return out;
    }

    /**
     * Does nothing in this stub. Minecraft notifies the container's registered listeners here.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < size; i++) {
            f_19147_.set(i, ItemStack.f_41583_);
        }
        m_6596_();
    }
}
