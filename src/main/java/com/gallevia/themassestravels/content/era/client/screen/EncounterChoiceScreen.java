/*
 * Shows one clickable slot per EraMementoKind in a centred row, with a frame that swaps texture on
 * hover and a yellow tooltip for the hovered kind. On a left click it sends the chosen kind to the
 * server in an EncounterChoiceC2SPacket and closes. Slot positions are recomputed from the current
 * size on every render and click, so drawing and hit-testing always agree.
 */
package com.gallevia.themassestravels.content.era.client.screen;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.sync.EncounterChoiceC2SPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EncounterChoiceScreen extends Screen {
    private static final ResourceLocation SLOT_TEXTURE = TheMassesTravelsMod.id("textures/gui/encounter_slot.png");
    private static final ResourceLocation FRAME_TEXTURE = TheMassesTravelsMod.id("textures/gui/encounter_slot_frame.png");
    private static final ResourceLocation FRAME_TEXTURE_HOVER = TheMassesTravelsMod.id("textures/gui/encounter_slot_frame_hover.png");
    /**
     * Slot and gap sizes drive the whole layout; with three kinds, for example, the row is 3*18 +
     * 2*10 = 74 wide.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * The item is drawn one pixel inside the slot, leaving a border on each side.
     */
    private static final int SLOT_CONTENT_OFFSET = 1;
    private static final int SLOT_GAP = 10;
    /**
     * 24 = 18 + 2*3, so with FRAME_OFFSET the frame extends three pixels beyond the slot on every
     * side.
     */
    private static final int FRAME_SIZE = 24;
    private static final int FRAME_OFFSET = 3;

    public EncounterChoiceScreen() {
        super(Component.m_237119_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int left = this.panelLeft();
        int top = this.panelTop();
        // Slots are separated by a positive gap, so at most one of them can be under the pointer.
        EraMementoKind hovered = null;
        for (int i = 0; i < EraMementoKind.values().length; i++) {
            EraMementoKind kind = EraMementoKind.values()[i];
            int slotLeft = this.slotLeft(left, i);
            boolean isHovered = this.isOverSlot(mouseX, mouseY, slotLeft, top);
            if (isHovered) {
                hovered = kind;
            }
            this.drawOuterFrame(guiGraphics, slotLeft, top, isHovered);
            // The frame is drawn before the slot, so the slot texture covers the frame's middle.
            guiGraphics.m_280163_(SLOT_TEXTURE, slotLeft, top, 0.0F, 0.0F, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            guiGraphics.m_280480_(new ItemStack(kind.item()), slotLeft + SLOT_CONTENT_OFFSET, top + SLOT_CONTENT_OFFSET);
        }
        if (hovered != null) {
            // The tooltip key is the item's m_5524_ string followed by ".choice".
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_(hovered.item().m_5524_() + ".choice").m_130940_(ChatFormatting.YELLOW), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 picks a slot; any other button falls through to the superclass.
        if (button == 0) {
            int top = this.panelTop();
            for (int i = 0; i < EraMementoKind.values().length; i++) {
                if (this.isOverSlot(mouseX, mouseY, this.slotLeft(this.panelLeft(), i), top)) {
                    // The kind at the matched index is sent, then m_7379_ is called and true is
                    // returned so the click is consumed.
                    ModNetworkChannel.CHANNEL.sendToServer(new EncounterChoiceC2SPacket(EraMementoKind.values()[i]));
                    this.m_7379_();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void drawOuterFrame(GuiGraphics guiGraphics, int slotX, int slotY, boolean hovered) {
        guiGraphics.m_280163_(hovered ? FRAME_TEXTURE_HOVER : FRAME_TEXTURE, slotX - FRAME_OFFSET, slotY - FRAME_OFFSET, 0.0F, 0.0F, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE);
    }

    private boolean isOverSlot(double mouseX, double mouseY, int slotX, int slotY) {
        // Bounds are half-open, so a slot at x 100 covers 100 up to but not including 118.
        return mouseX >= slotX && mouseX < (slotX + SLOT_SIZE) && mouseY >= slotY && mouseY < (slotY + SLOT_SIZE);
    }

    private int slotLeft(int panelLeft, int index) {
        // Each step is 18 + 10 = 28; with panelLeft 100, index 2 starts at 156.
        return panelLeft + index * (SLOT_SIZE + SLOT_GAP);
    }

    private int panelLeft() {
        // Half of what remains of f_96543_ after the row width, which centres the row; integer
        // division drops an odd leftover pixel.
        return (this.f_96543_ - this.totalWidth()) / 2;
    }

    private int panelTop() {
        // Centres the single slot height the same way within f_96544_.
        return (this.f_96544_ - SLOT_SIZE) / 2;
    }

    private int totalWidth() {
        // n slots need n - 1 gaps between them.
        return EraMementoKind.values().length * SLOT_SIZE + (EraMementoKind.values().length - 1) * SLOT_GAP;
    }
}
