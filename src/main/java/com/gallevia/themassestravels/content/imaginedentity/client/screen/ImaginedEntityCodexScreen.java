/*
 * Draws a centered panel that shows this mod's items named in the client's used item ids as a grid
 * of framed slots, with a tooltip for the hovered one. A left click on an item that the state
 * service allows to be disabled sends its registry id to the server. Rendering and clicks each
 * rebuild the same sorted list, and itemAt repeats the render loop's grid math, so the two must
 * change together. Closing, by the normal close or by E, reopens the screen this one was created
 * with.
 */
package com.gallevia.themassestravels.content.imaginedentity.client.screen;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.imaginedentity.common.sync.DisableCollectibleC2SPacket;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public final class ImaginedEntityCodexScreen extends Screen {
    private static final ResourceLocation CODEX_BACKGROUND = TheMassesTravelsMod.id("textures/gui/imagined_entity_codex_background.png");
    private static final ResourceLocation SLOT_BACKGROUND = TheMassesTravelsMod.id("textures/gui/imagined_entity_codex_slots_background.png");
    private static final ResourceLocation SLOT_FRAME = TheMassesTravelsMod.id("textures/gui/imagined_entity_codex_slot.png");
    /**
     * The panel size matches the background texture, which is drawn at one texture pixel per
     * screen pixel.
     */
    private static final int PANEL_WIDTH = 432;
    private static final int PANEL_HEIGHT = 252;
    private static final int GRID_X = 16;
    private static final int GRID_Y = 34;
    private static final int CELL_SIZE = 22;
    private static final int COLUMN_COUNT = 18;
    /**
     * 18 columns of 22 pixels gives a grid 396 pixels wide.
     */
    private static final int SLOT_GRID_WIDTH = COLUMN_COUNT * CELL_SIZE;
    /**
     * Half the width is 198 pixels, which is nine rows of 22 pixels.
     */
    private static final int SLOT_GRID_HEIGHT = SLOT_GRID_WIDTH / 2;
    private static final int SLOT_FRAME_SIZE = 18;
    /**
     * Icons sit 1 pixel inside the 18 pixel frame, so a 16 pixel icon fills its inner area.
     */
    private static final int SLOT_CONTENT_OFFSET = 1;
    private static final int TITLE_COLOR = 0xFFD0D0D0;

    private final Screen parent;

    public ImaginedEntityCodexScreen(Screen parent) {
        super(Component.m_237115_("gui.sarkazs_furnace_side_fables.imagined_entity_codex.title"));
        this.parent = parent;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int left = this.panelLeft();
        int top = this.panelTop();
        guiGraphics.m_280163_(CODEX_BACKGROUND, left, top, 0.0F, 0.0F, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);
        guiGraphics.m_280163_(SLOT_BACKGROUND, left + GRID_X, top + GRID_Y, 0.0F, 0.0F, SLOT_GRID_WIDTH, SLOT_GRID_HEIGHT, SLOT_GRID_WIDTH, SLOT_GRID_HEIGHT);

        // The title is centered on the screen's horizontal middle, 10 pixels below the panel top.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, TITLE_COLOR);
        List<Item> entries = this.entries();
        ItemStack hoveredStack = ItemStack.f_41583_;
        for (int index = 0; index < entries.size(); index++) {
            Item item = entries.get(index);
            // Slots fill row by row, so index 20 lands in column 2 and row 1: x = left + 16 + 44
            // and y = top + 34 + 22.
            int x = left + GRID_X + (index % COLUMN_COUNT) * CELL_SIZE;
            int y = top + GRID_Y + (index / COLUMN_COUNT) * CELL_SIZE;
            guiGraphics.m_280163_(SLOT_FRAME, x, y, 0.0F, 0.0F,
                    SLOT_FRAME_SIZE,
                    SLOT_FRAME_SIZE,
                    SLOT_FRAME_SIZE,
                    SLOT_FRAME_SIZE);
            ItemStack stack = new ItemStack(item);
            guiGraphics.m_280480_(stack, x + SLOT_CONTENT_OFFSET, y + SLOT_CONTENT_OFFSET);
            // The hover box covers only the 16 by 16 icon area, not the whole 22 pixel cell, so
            // the gaps between frames show no tooltip; itemAt uses the same bounds.
            if (mouseX >= x + SLOT_CONTENT_OFFSET && mouseX < x + SLOT_CONTENT_OFFSET + 16
                    && mouseY >= y + SLOT_CONTENT_OFFSET && mouseY < y + SLOT_CONTENT_OFFSET + 16) {
                hoveredStack = stack;
            }
        }

        // The tooltip is drawn after the loop so it appears above every slot.
        if (!hoveredStack.m_41619_()) {
            guiGraphics.m_280153_(this.f_96547_, hoveredStack, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 can send a disable request; other buttons, and clicks that hit no eligible
        // item, fall through to the default handling.
        if (button == 0) {
            Item item = this.itemAt(mouseX, mouseY);
            if (item instanceof AbstractImaginedEntityItem && ImaginedEntityStateService.canDisableFromCodex(item)) {
                ResourceLocation itemId =
                        ForgeRegistries.ITEMS.getKey(item);
                // An item with no registry key sends nothing, and the click falls through.
                if (itemId != null) {
                    ModNetworkChannel.CHANNEL.sendToServer(
                            new DisableCollectibleC2SPacket(itemId)
                    );
                    // The grid is not changed here; it changes only when the client's used item
                    // state changes, because entries is rebuilt on each frame.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_E) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private List<Item> entries() {
        // Keeps ids that resolve to an item in this mod's namespace, drops two excluded items, and
        // sorts by full registry id string, so slot order is stable between frames and clicks.
        return CollectibleTooltipClientState.usedItemIds().stream()
                .map(ForgeRegistries.ITEMS::getValue)
                .filter(item -> item != null && "sarkazs_furnace_side_fables".equals(ForgeRegistries.ITEMS.getKey(item).m_135827_()))
                .filter(item -> item != ModItems.FORGING.get() && item != ModItems.LOSS_AND_GAIN.get())
                .sorted(Comparator.comparing(item -> ForgeRegistries.ITEMS.getKey(item).toString()))
                .toList();
    }

    private Item itemAt(double mouseX, double mouseY) {
        List<Item> entries = this.entries();
        int left = this.panelLeft() + GRID_X;
        int top = this.panelTop() + GRID_Y;
        // The cast truncates toward zero, so a point 5 pixels left of the grid gives (int) (-5 /
        // 22) = 0; the icon bounds check below then rejects it, because -5 is less than the 1
        // pixel offset.
        int column = (int) ((mouseX - left) / CELL_SIZE);
        int row = (int) ((mouseY - top) / CELL_SIZE);
        // No upper row limit is checked here, since index is compared with the list size below.
        if (column < 0 || column >= COLUMN_COUNT || row < 0) {
            return null;
        }
        int x = left + column * CELL_SIZE;
        int y = top + row * CELL_SIZE;
        // Index runs row by row as in rendering, so row 1, column 2 is index 20.
        int index = row * COLUMN_COUNT + column;
        if (mouseX >= x + SLOT_CONTENT_OFFSET && mouseX < x + SLOT_CONTENT_OFFSET + 16
                && mouseY >= y + SLOT_CONTENT_OFFSET && mouseY < y + SLOT_CONTENT_OFFSET + 16
                && index < entries.size()) {
            return entries.get(index);
        }
        return null;
    }

    private int panelLeft() {
        // Centers the 432 pixel panel, so a screen 480 pixels wide gives a left edge of 24.
        return (this.f_96543_ - PANEL_WIDTH) / 2;
    }

    private int panelTop() {
        return (this.f_96544_ - PANEL_HEIGHT) / 2;
    }
}
