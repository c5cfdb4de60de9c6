// Stand-in for net.minecraft.world.inventory.SmithingMenu: template, base, addition and result slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SmithingMenu extends AbstractContainerMenu {
    protected final SimpleContainer f_39769_ = new SimpleContainer(3); // inputSlots
    protected final ResultContainer f_39768_ = new ResultContainer(); // resultSlots
    private final ContainerLevelAccess access;

    public SmithingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.f_39287_);
    }

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        // Unlike the game, these input slots accept any item, and no recipe ever fills the result
        // slot, so nothing can be smithed here.
        m_38897_(new Slot(f_39769_, 0, 8, 48));
        m_38897_(new Slot(f_39769_, 1, 26, 48));
        m_38897_(new Slot(f_39769_, 2, 44, 48));
        m_38897_(new Slot(f_39768_, 0, 98, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved = index < 4 ? m_38903_(stack, 4, f_38839_.size(), true) : m_38903_(stack, 0, 3, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The game requires a smithing table at this position within reach; this check passes for
        // any position, or with no position at all.
        return access.m_39299_((level, pos) -> true, true);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        for (int i = 0; i < 3; i++) {
            ItemStack stack = f_39769_.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }
}
