// Stand-in for net.minecraft.world.inventory.Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_; // container
    public int f_40219_; // index
    public final int f_40220_; // x
    public final int f_40221_; // y

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public void m_142406_(Player player, ItemStack stack) { // onTake
        m_6654_();
    }

    public boolean m_5857_(ItemStack stack) { // mayPlace
        return true;
    }

    public ItemStack m_7993_() { // getItem
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() { // hasItem
        return !m_7993_().m_41619_();
    }

    public void m_269060_(ItemStack stack) { // setByPlayer
        m_5852_(stack);
    }

    public void m_5852_(ItemStack stack) { // set
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() { // setChanged
        f_40218_.m_6596_();
    }

    public int m_6641_() { // getMaxStackSize
        return f_40218_.m_6893_();
    }

    public int m_5866_(ItemStack stack) { // getMaxStackSize
        return Math.min(m_6641_(), stack.m_41741_());
    }

    public ItemStack m_6201_(int amount) { // remove
        return f_40218_.m_7407_(slot, amount);
    }

    public boolean m_8010_(Player player) { // mayPickup
        return true;
    }

    public boolean m_6659_() { // isActive
        return true;
    }

    public boolean m_280329_() { // isHighlightable
        return true;
    }

    public int m_150661_() { // getContainerSlot
        return slot;
    }

    public Optional<ItemStack> m_150641_(int minAmount, int maxAmount, Player player) { // tryRemove
        if (!m_8010_(player)) {
            return Optional.empty();
        }
        if (!m_150651_(player) && maxAmount < m_7993_().m_41613_()) {
            return Optional.empty();
        }
        minAmount = Math.min(minAmount, maxAmount);
        ItemStack taken = m_6201_(minAmount);
        if (taken.m_41619_()) {
            return Optional.empty();
        }
        if (m_7993_().m_41619_()) {
            m_5852_(ItemStack.f_41583_);
        }
        return Optional.of(taken);
    }

    public ItemStack m_150647_(int minAmount, int maxAmount, Player player) { // safeTake
        Optional<ItemStack> taken = m_150641_(minAmount, maxAmount, player);
        taken.ifPresent(stack -> m_142406_(player, stack));
        return taken.orElse(ItemStack.f_41583_);
    }

    public ItemStack m_150659_(ItemStack stack) { // safeInsert
        return m_150656_(stack, stack.m_41613_());
    }

    public ItemStack m_150656_(ItemStack stack, int increment) { // safeInsert
        if (stack.m_41619_() || !m_5857_(stack)) {
            return stack;
        }
        ItemStack current = m_7993_();
        int amount = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (amount <= 0) {
            return stack;
        }
        if (current.m_41619_()) {
            m_5852_(stack.m_41620_(amount));
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(amount);
            current.m_41769_(amount);
            m_5852_(current);
        }
        return stack;
    }

    public boolean m_150651_(Player player) { // allowModification
        return m_8010_(player) && m_5857_(m_7993_());
    }
}
