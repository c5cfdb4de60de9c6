/*
 * Enforces the crowded era's blocked player inventory slots inside container screens. After a
 * screen draws, it puts a lock texture over each blocked slot that is empty. Mouse presses,
 * releases and drags over a blocked slot are cancelled before the screen sees them. Key presses
 * are cancelled only for a set of action keys while the cursor is over a blocked slot. Drawing and
 * input go through the same isBlockedInventorySlot test against EraClientState.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.era.common.state.EraClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class CrowdedEraScreenOverlay {
    /**
     * A 16x16 texture, drawn whole over a 16x16 slot.
     */
    private static final ResourceLocation LOCKED_SLOT = TheMassesTravelsMod.id("textures/gui/crowded_locked_slot.png");

    private CrowdedEraScreenOverlay() {
    }

    /**
     * 在逼仄时代封锁的空玩家背包槽上绘制锁定图标；
     * 交互拦截与覆盖层共用同一套槽位判定。
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Each handler needs the local player's inventory to tell its slots apart, so it returns
        // early when there is no player.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || minecraft.f_91074_ == null) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // Slot positions are relative to the GUI origin, so they are offset by the left and top
        // values above.
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (!isBlockedInventorySlot(minecraft.f_91074_.m_150109_(), slot)) {
                continue;
            }

            int x = left + slot.f_40220_;
            int y = top + slot.f_40221_;
            // A blocked slot holding an item shows the item with no lock, yet clicks on it are
            // still cancelled.
            if (slot.m_7993_().m_41619_()) {
                guiGraphics.m_280163_(LOCKED_SLOT, x, y, 0, 0, 16, 16, 16, 16);
            }
        }
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || minecraft.f_91074_ == null) {
            return;
        }

        // Cancelling the Pre event keeps the click from reaching the screen's slot handling.
        if (findBlockedSlot(screen, event.getMouseX(), event.getMouseY(), minecraft.f_91074_.m_150109_()) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || minecraft.f_91074_ == null) {
            return;
        }

        if (findBlockedSlot(screen, event.getMouseX(), event.getMouseY(), minecraft.f_91074_.m_150109_()) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || minecraft.f_91074_ == null) {
            return;
        }

        if (findBlockedSlot(screen, event.getMouseX(), event.getMouseY(), minecraft.f_91074_.m_150109_()) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || minecraft.f_91074_ == null) {
            return;
        }

        // Key events carry no cursor position, so it is rebuilt from the window state.
        Slot slot = findBlockedSlot(screen, currentMouseX(minecraft), currentMouseY(minecraft), minecraft.f_91074_.m_150109_());
        if (slot == null) {
            return;
        }
        // Other keys pass through even while the cursor is over a blocked slot.
        if (isBlockedActionKey(minecraft, event.getKeyCode())) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns the first blocked slot whose 16x16 area holds the point, or null.
     */
    private static Slot findBlockedSlot(AbstractContainerScreen<?> screen, double mouseX, double mouseY, Inventory inventory) {
        // 创造模式物品栏只在背包页打开时检查封锁槽位。
        if (screen instanceof CreativeModeInventoryScreen creativeModeInventoryScreen && !creativeModeInventoryScreen.m_258017_()) {
            return null;
        }
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (!isBlockedInventorySlot(inventory, slot)) {
                continue;
            }

            int x = left + slot.f_40220_;
            int y = top + slot.f_40221_;
            // Bounds are half-open: for a slot at x = 8, mouseX from 8 up to but not including 24
            // hits it.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                return slot;
            }
        }
        return null;
    }

    private static boolean isBlockedInventorySlot(Inventory inventory, Slot slot) {
        // Comparing by reference limits the check to the player's own inventory, so slots of a
        // chest or other container never match; the blocked test then takes the slot's index
        // value.
        return slot.f_40218_ == inventory
                && EraClientState.isBlockedCrowdedSlot(slot.m_150661_());
    }

    private static boolean isBlockedActionKey(Minecraft minecraft, int keyCode) {
        // Checks two single key mappings, then the first nine entries of the f_92056_ array.
        if (minecraft.f_91066_.f_92093_.m_90832_(keyCode, 0) || minecraft.f_91066_.f_92094_.m_90832_(keyCode, 0)) {
            return true;
        }
        for (int index = 0; index < 9; index++) {
            if (minecraft.f_91066_.f_92056_[index].m_90832_(keyCode, 0)) {
                return true;
            }
        }
        return false;
    }

    private static double currentMouseX(Minecraft minecraft) {
        // Scales the raw cursor position by the ratio of two window sizes to match slot
        // coordinates; for example 960 * 480 / 1920 = 240.
        return minecraft.f_91067_.m_91589_() * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_();
    }

    private static double currentMouseY(Minecraft minecraft) {
        // The vertical counterpart of currentMouseX, using the window's two height values.
        return minecraft.f_91067_.m_91594_() * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_();
    }
}
