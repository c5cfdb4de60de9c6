// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: slots, data slots and clicks of an open menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    public final int f_38840_; // containerId
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack remoteCarried;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { // getType
        return menuType;
    }

    protected Slot m_38897_(Slot slot) { // addSlot
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) { // addDataSlot
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot m_38853_(int index) { // getSlot
        return f_38839_.get(index);
    }

    public NonNullList<ItemStack> m_38927_() { // getItems
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (Slot slot : f_38839_) {
            items.add(slot.m_7993_());
        }
        return items;
    }

    public void m_38946_() { // broadcastChanges
        for (int i = 0; synchronizer != null && i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            if (remoteSlots.size() <= i) remoteSlots.add(null);
            if (remoteSlots.get(i) == null || !ItemStack.m_41728_(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.m_41777_());
                synchronizer.sendSlotChange(this, i, stack.m_41777_());
            }
        }
        if (synchronizer != null && (remoteCarried == null || !ItemStack.m_41728_(remoteCarried, carried))) {
            remoteCarried = carried.m_41777_();
            synchronizer.sendCarriedChange(this, carried.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            if (dataSlots.get(i).m_39409_() && synchronizer != null) synchronizer.sendDataChange(this, i, dataSlots.get(i).m_6501_());
        }
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        remoteSlots.clear();
        remoteCarried = null;
        m_38946_();
    }

    public void m_38855_(int id, int value) { // setData
        dataSlots.get(id).m_6422_(value);
    }

    public boolean m_6366_(Player player, int buttonId) { // clickMenuButton
        return false;
    }

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

    public abstract boolean m_6875_(Player player); // stillValid

    public ItemStack m_142621_() { // getCarried
        return carried;
    }

    public void m_142503_(ItemStack stack) { // setCarried
        this.carried = stack;
    }

    public void m_6199_(net.minecraft.world.Container container) { // slotsChanged
        m_38946_();
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) { // clicked
        // Drag clicks do nothing in this stub, whereas the game's quick-craft spreads the carried
        // stack over the dragged slots evenly, one each, or as full stacks, depending on the
        // button.
        if (clickType == ClickType.QUICK_CRAFT) {
            return;
        }
        Inventory inventory = player.m_150109_();
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    ItemStack dropped = button == 0 ? carried : carried.m_41620_(1);
                    player.m_36176_(dropped, true);
                    if (button == 0) {
                        carried = ItemStack.f_41583_;
                    }
                }
                return;
            }
            if (slotId < 0 || slotId >= f_38839_.size()) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (clickType == ClickType.QUICK_MOVE) {
                if (!slot.m_8010_(player)) {
                    return;
                }
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                    moved = m_7648_(player, slotId);
                }
                return;
            }
            ItemStack inSlot = slot.m_7993_();
            if (inSlot.m_41619_()) {
                if (!carried.m_41619_()) {
                    carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                }
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(amount, Integer.MAX_VALUE, player);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(inSlot, carried)) {
                        carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                    } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        slot.m_5852_(carried);
                        carried = inSlot;
                    }
                } else if (ItemStack.m_150942_(inSlot, carried)) {
                    ItemStack taken = slot.m_150647_(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
            slot.m_6654_();
        } else if (clickType == ClickType.SWAP && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            int hotbar = button == 40 ? 40 : button;
            ItemStack fromHotbar = inventory.m_8020_(hotbar);
            ItemStack inSlot = slot.m_7993_();
            if (!slot.m_8010_(player) || (!fromHotbar.m_41619_() && !slot.m_5857_(fromHotbar))) {
                return;
            }
            inventory.m_6836_(hotbar, inSlot);
            slot.m_5852_(fromHotbar);
        } else if (clickType == ClickType.CLONE && player.m_150110_().f_35937_ && carried.m_41619_()
                && slotId >= 0 && slotId < f_38839_.size()) {
            ItemStack inSlot = f_38839_.get(slotId).m_7993_();
            if (!inSlot.m_41619_()) {
                carried = inSlot.m_255036_(inSlot.m_41741_());
            }
        } else if (clickType == ClickType.THROW && carried.m_41619_() && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            ItemStack taken = slot.m_150647_(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!taken.m_41619_()) {
                player.m_36176_(taken, true);
            }
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0 && !carried.m_41619_()) {
            // This stub makes one forward pass that also drains full stacks and result slots; the
            // game makes two passes, skipping full stacks on the first, walks backwards for button
            // 1, and skips slots that its pick-all check refuses, such as crafting results.
            for (Slot slot : f_38839_) {
                if (carried.m_41613_() >= carried.m_41741_()) {
                    break;
                }
                if (slot.m_6657_() && ItemStack.m_150942_(slot.m_7993_(), carried) && slot.m_8010_(player)) {
                    ItemStack taken = slot.m_150647_(slot.m_7993_().m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
        }
    }

    public void m_6877_(Player player) { // removed
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) {
                player.m_36176_(carried, false);
            }
            carried = ItemStack.f_41583_;
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack existing = slot.m_7993_();
                if (!existing.m_41619_() && ItemStack.m_150942_(stack, existing)) {
                    int max = slot.m_5866_(existing);
                    int total = existing.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        existing.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (existing.m_41613_() < max) {
                        stack.m_41774_(max - existing.m_41613_());
                        existing.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // This pass keeps filling empty slots until the stack is used up, while the game puts the
        // rest into the first empty slot that accepts it and then stops.
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int max = slot.m_5866_(stack);
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                slot.m_6654_();
                moved = true;
            }
        }
        return moved;
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) { // stillValid
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60734_() == block
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    public static int m_278794_(Set<Slot> slots, int mode, ItemStack stack) { // getQuickCraftPlaceCount
        return switch (mode) {
            case 0 -> (int) Math.floor((float) stack.m_41613_() / (float) slots.size());
            case 1 -> 1;
            case 2 -> stack.m_41741_();
            default -> stack.m_41613_();
        };
    }
}
