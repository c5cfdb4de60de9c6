/*
 * Backs a 45-slot screen that holds only thought items. The screen is loaded per player from
 * ThoughtBackpackService when the menu is built and written back after clicks and discards on the
 * server. The session is closed when the menu is removed. The selected thought is whatever stack
 * the cursor carries, and two menu buttons act on it: one consumes an inspiration to apply and
 * sync its effect, the other trades a specific thought plus one forging item for an ending item
 * and a key. Click handling keeps a carried thought from leaving the window, and closing returns
 * it to the backpack or drops what does not fit.
 */
package com.gallevia.themassestravels.content.thought.common.menu;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.item.InspirationThoughtItem;
import com.gallevia.themassestravels.content.thought.common.item.UsableThoughtItem;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.content.thought.common.sync.ActiveInspirationSyncS2CPacket;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class ThoughtBackpackMenu extends AbstractContainerMenu {
    /**
     * Button ids sent by the client and dispatched in the button handler; any other id falls
     * through to the superclass.
     */
    public static final int BUTTON_USE = 1;
    public static final int BUTTON_FORGE_ENDING = 2;
    /**
     * Matches the 5 by 9 slot grid built in the constructor.
     */
    public static final int THOUGHT_SLOT_COUNT = 45;

    private final Player player;
    private final SimpleContainer container;

    public ThoughtBackpackMenu(int containerId, Inventory inventory) {
        super((MenuType<?>) ModMenus.THOUGHT_BACKPACK.get(), containerId);
        this.player = inventory.f_35978_;
        // The session container is shared with the service: it is saved back on the server after
        // each accepted click and closed, along with the session, when the menu is removed.
        this.container = ThoughtBackpackService.openSession(this.player);
        this.container.m_5856_(this.player);

        // 5 rows x 9 columns of thought-only slots
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 9; column++) {
                // Indices run row by row from 0 to 44; for example row 2, column 3 gives index 21,
                // drawn at x 61 and y 74, since rows are 25 pixels apart rather than 18.
                int slotIndex = column + row * 9;
                this.m_38897_(new ThoughtOnlySlot(this.container, slotIndex, 7 + column * 18, 24 + row * 25));
            }
        }
    }

    /**
     * The buffer is not read, so both sides build the menu the same way and each opens its own
     * session through the service.
     */
    public static ThoughtBackpackMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf ignoredBuffer) {
        return new ThoughtBackpackMenu(containerId, inventory);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always valid, so the validity check never closes this menu.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking moves nothing, since an empty stack is returned for every slot.
        return ItemStack.f_41583_;
    }

    /**
     * With discardAll the cursor stack is cleared; otherwise one item is removed, so a stack of 3
     * becomes 2. The backpack is then saved on the server side.
     */
    public void discardCarriedItem(Player player, boolean discardAll) {
        ItemStack carried = this.m_142621_();
        if (carried.m_41619_()) {
            return;
        }
        if (discardAll) {
            this.m_142503_(ItemStack.f_41583_);
        } else {
            carried.m_41774_(1);
            this.m_142503_(carried);
        }
        saveContainerIfServer(player);
    }

    public ItemStack getSelectedStack() {
        return this.m_142621_();
    }

    /**
     * Only an inspiration-type thought on the cursor is used. A usable thought applies its own
     * effect and sends its own duration and one-shot flag, while a plain inspiration item applies
     * the shared bonus with a fixed duration. Either way one item is taken and the cursor is
     * cleared once the stack runs out; false means nothing was consumed.
     */
    public boolean useSelectedThought() {
        ItemStack stack = this.m_142621_();
        if (!(stack.m_41720_() instanceof AbstractThoughtItem thoughtItem)) {
            return false;
        }
        if (thoughtItem.thoughtType() != ThoughtType.INSPIRATION) {
            return false;
        }
        if (stack.m_41720_() instanceof UsableThoughtItem usableThoughtItem) {
            usableThoughtItem.applyUseEffect(this.player);
            syncActiveInspiration(stack, usableThoughtItem.activeDurationTicks(), usableThoughtItem.isOneShotInspiration());
        } else if (stack.m_41720_() instanceof InspirationThoughtItem) {
            InspirationThoughtItem.applyBonus(this.player);
            // 20 ticks per second times 60 gives one minute.
            syncActiveInspiration(stack, 20 * 60, false);
        }
        stack.m_41774_(1);
        if (stack.m_41619_()) {
            this.m_142503_(ItemStack.f_41583_);
        }
        return true;
    }

    /**
     * A copy of the stack goes into the packet, so the shrink that follows in the caller does not
     * alter it; only a server player is sent anything, so on the client this does nothing.
     */
    private void syncActiveInspiration(ItemStack stack, int durationTicks, boolean usedOneShot) {
        if (this.player instanceof ServerPlayer serverPlayer) {
            ModNetworkChannel.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new ActiveInspirationSyncS2CPacket(stack.m_41777_(), durationTicks, usedOneShot)
            );
        }
    }

    /**
     * Fails without side effects when the cursor thought has no ending or the player has no
     * forging item. On success one forging item and one thought are used. The ending and a key are
     * each added to the inventory or dropped if they do not fit.
     */
    public boolean forgeSelectedEnding() {
        ItemStack stack = this.getSelectedStack();
        ItemStack ending = endingFor(stack);
        if (ending.m_41619_() || !consumeOneFromInventory(ModItems.FORGING.get())) {
            return false;
        }

        stack.m_41774_(1);
        if (stack.m_41619_()) {
            this.m_142503_(ItemStack.f_41583_);
        }
        if (!this.player.m_36356_(ending)) {
            this.player.m_36176_(ending, false);
        }
        ItemStack key = new ItemStack(ModItems.ENDLESS_ODD_KEY.get());
        if (!this.player.m_36356_(key)) {
            this.player.m_36176_(key, false);
        }
        return true;
    }

    /**
     * Takes one from the first matching stack in main inventory order, then falls back to the off
     * hand; returns false when neither holds the item.
     */
    private boolean consumeOneFromInventory(Item item) {
        for (ItemStack inventoryStack : this.player.m_150109_().f_35974_) {
            if (inventoryStack.m_150930_(item)) {
                inventoryStack.m_41774_(1);
                return true;
            }
        }
        ItemStack offhand = this.player.m_21206_();
        if (offhand.m_150930_(item)) {
            offhand.m_41774_(1);
            return true;
        }
        return false;
    }

    /**
     * Each of three thought items maps to one ending item; anything else gives an empty stack,
     * which the caller treats as nothing to forge.
     */
    private static ItemStack endingFor(ItemStack stack) {
        if (stack.m_150930_(ModItems.THOUGHT_DESPAIR.get())) {
            return new ItemStack(ModItems.ENDING_BODY.get());
        }
        if (stack.m_150930_(ModItems.THOUGHT_SALVATION.get())) {
            return new ItemStack(ModItems.ENDING_SKELETON.get());
        }
        if (stack.m_150930_(ModItems.THOUGHT_CEASE.get())) {
            return new ItemStack(ModItems.ENDING_REALITY.get());
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int buttonId) {
        return switch (buttonId) {
            case BUTTON_USE -> this.useSelectedThought();
            case BUTTON_FORGE_ENDING -> this.forgeSelectedEnding();
            default -> super.m_6366_(player, buttonId);
        };
    }

    @Override
    public void m_6877_(Player player) {
        // Only the server returns the carried thought and closes the session, matching where the
        // backpack is saved; the container's close notice still runs on both sides.
        if (!player.m_9236_().f_46443_) {
            // Must run before the superclass close, which would otherwise put the carried stack
            // into the player's inventory or drop it.
            returnCarriedThoughtToBackpack();
            ThoughtBackpackService.closeSession(player);
        }
        super.m_6877_(player);
        this.container.m_5785_(player);
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Player-inventory slots blocked by the era service ignore clicks entirely, and nothing is
        // saved.
        if (isBlockedCrowdedPlayerSlot(slotId, player)) {
            return;
        }

        // Ids 0 to 44 are the backpack slots. In the check below, id -999 is a click outside the
        // window. Drag-placing also reports -999 at its start and end, so QUICK_CRAFT is let
        // through to keep dragging a thought across slots working.
        boolean thoughtSlot = slotId >= 0 && slotId < this.container.m_6643_();
        // A carried thought may not be dropped outside the window, thrown or swapped away
        if (this.m_142621_().m_41720_() instanceof AbstractThoughtItem
                && ((slotId == -999 && clickType != ClickType.QUICK_CRAFT)
                || clickType == ClickType.THROW
                || clickType == ClickType.SWAP)) {
            return;
        }

        // Backpack slots refuse throw and number-key swap clicks even with an empty cursor, so a
        // stored thought cannot be thrown out or swapped into the hotbar from there.
        if (thoughtSlot && (clickType == ClickType.THROW || clickType == ClickType.SWAP)) {
            return;
        }

        super.m_150399_(slotId, button, clickType, player);
        // Saved after every accepted click so the service's copy follows each change.
        saveContainerIfServer(player);
    }

    private void saveContainerIfServer(Player player) {
        if (!player.m_9236_().f_46443_) {
            ThoughtBackpackService.saveContainer(player, this.container);
        }
    }

    /**
     * True only for an in-range slot backed by the player's inventory whose inventory index the
     * era service reports as blocked; negative ids such as -999 are never blocked.
     */
    private boolean isBlockedCrowdedPlayerSlot(int slotId, Player player) {
        if (slotId < 0 || slotId >= this.f_38839_.size()) {
            return false;
        }
        Slot slot = this.f_38839_.get(slotId);
        return slot.f_40218_ == player.m_150109_()
                && EraService.isBlockedCrowdedSlot(player, slot.m_150661_());
    }

    private void returnCarriedThoughtToBackpack() {
        ItemStack carried = this.m_142621_();
        if (!(carried.m_41720_() instanceof AbstractThoughtItem)) {
            return;
        }
        // First merge into matching stacks, then fill empty slots, then drop the rest
        for (int slot = 0; slot < this.container.m_6643_() && !carried.m_41619_(); slot++) {
            ItemStack existing = this.container.m_8020_(slot);
            if (existing.m_41619_() || !ItemStack.m_150942_(existing, carried)) {
                continue;
            }
            int transferable = Math.min(carried.m_41613_(), existing.m_41741_() - existing.m_41613_());
            if (transferable > 0) {
                existing.m_41769_(transferable);
                carried.m_41774_(transferable);
            }
        }
        for (int slot = 0; slot < this.container.m_6643_() && !carried.m_41619_(); slot++) {
            if (this.container.m_8020_(slot).m_41619_()) {
                // A copy goes in because carried is then set to zero, which also ends the scan
                // after the first empty slot.
                this.container.m_6836_(slot, carried.m_41777_());
                carried.m_41764_(0);
            }
        }
        if (!carried.m_41619_()) {
            // Anything left once the backpack is full is dropped.
            this.player.m_36176_(carried, false);
        }
        // Cleared so the superclass close has nothing left to hand back.
        this.m_142503_(ItemStack.f_41583_);
    }

    private static final class ThoughtOnlySlot extends Slot {
        private ThoughtOnlySlot(SimpleContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Only thought items may be placed, while the pickup check allows every player.
            return stack.m_41720_() instanceof AbstractThoughtItem;
        }

        @Override
        public boolean m_8010_(Player player) {
            return true;
        }
    }
}
